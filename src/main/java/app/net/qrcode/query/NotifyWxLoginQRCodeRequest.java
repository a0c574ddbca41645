/*
 * Form request that carries only a QR code uuid, as "uuid", to the tvNotifyWxLoginQRCode path.
 */
package app.net.qrcode.query;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class NotifyWxLoginQRCodeRequest extends AuthServiceRequest {
    String uuid;

    public NotifyWxLoginQRCodeRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        // The uuid is passed as given, with no check for null or blank text.
        BaseRequest.addToParames(pairs, "uuid", uuid);
    }

    @Override
    public String getPath() {
        return "/tvNotifyWxLoginQRCode";
    }
}
