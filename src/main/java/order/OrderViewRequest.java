/*
 * Fetches a single order's details by serial id, which is sent unchanged under "serial_id" to the
 * order view endpoint.
 */
package order;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class OrderViewRequest extends MallBaseRequest {

    String serialId;


    public OrderViewRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "serial_id", serialId);
    }

    @Override
    public String getPath() {
        return "/order/view/get";
    }
}
