/*
 * Sends a "uuid" parameter to "/wxyg/requestLoginQR", resolved against the current server's user
 * service address.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;
import app.server.ServerManager;

import java.util.Set;

public class WxyLoginQrRequest extends AuthServiceRequest {

    String uuid;


    public WxyLoginQrRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
        // Unlike FbLoginRequest, which uses the auth service address, this reads the user service
        // address once at construction and makes it the base URL.
        setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceUser());
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params,
                "uuid", this.uuid
        );
    }

    @Override
    public String getPath() {
        return "/wxyg/requestLoginQR";
    }

}
