/*
 * Pays an order identified by its serial id and can optionally name the payment method.
 */
package order;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class OrderPayRequest extends MallRequest {

    String serialId;
    String payWay;


    public OrderPayRequest(Context context, String serialId, String payWay) {
        super(context);
        this.serialId = serialId;
        this.payWay = payWay;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "serial_id", serialId);
        // The method is sent under the key "payway" and is left out when null, in which case only
        // "serial_id" is sent.
        if(payWay != null) {
            BaseRequest.addToParames(params, "payway", payWay);
        }
    }

    @Override
    public String getPath() {
        return "/order/cmd/pay";
    }
}
