/*
 * Sends a device token to the "/updateDeviceToken" endpoint as a single "device_token" parameter,
 * through the AuthServiceRequest base class that calls prepareParams and getPath.
 */
package app.api.device;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class UpdateDeviceToken extends AuthServiceRequest {
    private String deviceToken;

    public UpdateDeviceToken(Context context, String deviceToken) {
        super(context);
        this.deviceToken = deviceToken;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The token is added to the set as a Pair directly, not through BaseRequest.addToParames.
        params.add(new Pair<String, String>("device_token", deviceToken));
    }

    @Override
    public String getPath() {
        return "/updateDeviceToken";
    }
}
