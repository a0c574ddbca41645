/*
 * Sends a single "uuid" parameter to "/qrCodeLogin"; the uuid is fixed at construction, the same
 * shape as the other uuid-only requests in this package.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class QrCodeLoginRequest extends AuthServiceRequest {

    String uuid;


    public QrCodeLoginRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params,
                "uuid", this.uuid
        );
    }

    @Override
    public String getPath() {
        return "/qrCodeLogin";
    }

}
