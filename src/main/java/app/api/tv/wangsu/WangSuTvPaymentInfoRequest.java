/*
 * Payment-info request for /getWangSuTvPaymentInfo that carries a single order_id.
 */
package app.api.tv.wangsu;

import android.content.Context;

import app.net.api.shop.EcBaseRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.util.Set;

public class WangSuTvPaymentInfoRequest extends EcBaseRequest {

    long orderId;

    public WangSuTvPaymentInfoRequest(Context context, long orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // The id is sent as decimal text with no check, so 0 or a negative id reaches the server
        // as given.
        BaseRequest.addToParames(parames, "order_id", ""+orderId);
    }

    @Override
    public String getPath() {
        return "/getWangSuTvPaymentInfo";
    }
}
