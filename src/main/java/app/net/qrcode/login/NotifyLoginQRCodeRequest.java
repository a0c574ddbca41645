/*
 * Form request tied to a login QR code by its uuid, which can also carry the device's token as
 * "device_token".
 */
package app.net.qrcode.login;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class NotifyLoginQRCodeRequest extends AuthServiceRequest {
    String uuid;
    String deviceToken;

    public NotifyLoginQRCodeRequest(Context context, String uuid, String deviceToken) {
        super(context);
        this.uuid = uuid;
        this.deviceToken = deviceToken;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        BaseRequest.addToParames(pairs, "uuid", uuid);
        // The token is skipped when it is null or only whitespace, so "  " is dropped, while a
        // non-blank value is sent untrimmed.
        if (deviceToken != null && deviceToken.trim().length() > 0) {
            BaseRequest.addToParames(pairs, "device_token", deviceToken);
        }
    }

    @Override
    public String getPath() {
        return "/tvNotifyLoginQRCode";
    }
}
