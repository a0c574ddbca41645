/*
 * Authenticated request to /wx/checkUserLogin that carries one uuid and is aimed at the
 * user-service address of the server that ServerManager currently selects.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;
import app.server.ServerManager;

import java.util.Set;

public class CheckWxUserLoginRequest extends AuthServiceRequest {

    String uuid;

    public CheckWxUserLoginRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
        // This runs after super(context), so it replaces any base URL set there. The server is
        // looked up once, here, so a later server switch does not retarget this instance.
        this.setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceUser());
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params,"uuid", uuid);
    }

    @Override
    public String getPath() {
        return "/wx/checkUserLogin";
    }
}
