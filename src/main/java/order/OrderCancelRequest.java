/*
 * Cancels an order identified by its serial id string. prepareParams passes that string unchanged
 * under "serial_id" to the order cancel command endpoint.
 */
package order;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class OrderCancelRequest extends MallRequest {

    String serialId;


    public OrderCancelRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "serial_id", serialId);
    }

    @Override
    public String getPath() {
        return "/order/cmd/cancel";
    }
}
