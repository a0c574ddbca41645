/*
 * Sends a "uuid" parameter to "/wx/requestLoginQR", the same single-parameter pattern as
 * CheckWxUserLoginRequest2 uses for "/wx/checkUserLogin".
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class WxLoginQrRequest extends AuthServiceRequest {

    String uuid;


    public WxLoginQrRequest(Context context, String uuid) {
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
        return "/wx/requestLoginQR";
    }

}
