/*
 * Calls the unbind-device-orders listing path with an empty parameter set, so only what the base
 * request class adds is sent.
 */
package app.api.deviceorder;

import android.content.Context;

import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class UnbindDeviceOrdersRequest extends EcBaseRequest {

    public UnbindDeviceOrdersRequest(Context ctx) {
        super(ctx);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/getUnbindDeviceOrders";
    }
}
