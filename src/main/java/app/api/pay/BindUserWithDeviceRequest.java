/*
 * Calls the bind-user-with-device path with no parameters of its own, so the request carries only
 * what the base request class adds.
 */
package app.api.pay;

import android.content.Context;

import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class BindUserWithDeviceRequest extends EcBaseRequest {

    public BindUserWithDeviceRequest(Context ctx) {
        super(ctx);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/bindUserWithDevice";
    }
}
