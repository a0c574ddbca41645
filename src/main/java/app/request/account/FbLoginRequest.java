/*
 * Sends a Facebook id and token to "/fbLogin" as "fb_id" and "fb_token", with both values fixed at
 * construction.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;
import app.server.ServerManager;

import java.util.Set;

public class FbLoginRequest extends AuthServiceRequest {

    String fbId;
    String fbToken;

    public FbLoginRequest(Context context, String fbId, String fbToken) {
        super(context);
        this.fbId = fbId;
        this.fbToken = fbToken;

        // Reads the current server's auth service address once, here, and sets it as the base URL
        // for this request.
        setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceAuth());
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params,
                "fb_id", fbId, "fb_token", fbToken
        );
    }

    @Override
    public String getPath() {
        return "/fbLogin";
    }

}
