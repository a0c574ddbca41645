/*
 * Form request that sets the status of the QR code named by uuid, sending both values in one call.
 */
package app.net.qrcode.notify;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class UpdateQRCodeStatusRequest extends AuthServiceRequest {
    private String uuid;
    /**
     * This field holds the constructor's status argument, which goes out under the key "status"
     * and not under the field name.
     */
    private int status2;

    public UpdateQRCodeStatusRequest(Context context, String uuid, int status) {
        super(context);
        this.uuid = uuid;
        this.status2 = status;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        BaseRequest.addToParames(pairs, "uuid", uuid, "status", status2 + "");
    }

    @Override
    public String getPath() {
        return "/updateQRCodeStatus";
    }
}
