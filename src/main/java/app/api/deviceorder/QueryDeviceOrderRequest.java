/*
 * Queries one device order by its id, which is sent as device_order_id to the path from getPath.
 * The id is a primitive long, so it is always sent and there is no null case.
 */
package app.api.deviceorder;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class QueryDeviceOrderRequest extends EcBaseRequest {

    long deviceOrderId;

    public QueryDeviceOrderRequest(Context ctx, long deviceOrderId) {
        super(ctx);
        this.deviceOrderId = deviceOrderId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "device_order_id", "" + deviceOrderId);
    }

    @Override
    public String getPath() {
        return "/queryDeviceOrder";
    }
}
