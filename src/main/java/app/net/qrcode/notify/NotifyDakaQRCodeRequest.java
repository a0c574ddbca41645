/*
 * Form request that sends a QR code uuid together with a numeric id, under the keys "uuid" and
 * "uthid".
 */
package app.net.qrcode.notify;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class NotifyDakaQRCodeRequest extends AuthServiceRequest {
    private String uuid;
    private long uthId;

    public NotifyDakaQRCodeRequest(Context context, String uuid, long uthId) {
        super(context);
        this.uuid = uuid;
        this.uthId = uthId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        // One call adds both key-value pairs, and the long id becomes its decimal text, so 42
        // becomes "42".
        BaseRequest.addToParames(pairs, "uuid", uuid, "uthid", "" + uthId);
    }

    @Override
    public String getPath() {
        return "/tvNotifyDakaQRCode";
    }
}
