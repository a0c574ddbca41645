/*
 * Sends the sign command for one order, identified by its serial id string, which is passed
 * unchanged under "serial_id".
 */
package order;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class OrderSignRequest extends MallRequest {

    String serialId;


    public OrderSignRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "serial_id", serialId);
    }

    @Override
    public String getPath() {
        return "/order/cmd/sign";
    }
}
