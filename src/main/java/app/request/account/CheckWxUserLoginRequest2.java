/*
 * Builds the request for the "/wx/checkUserLogin" path, carrying one "uuid" parameter that is
 * fixed at construction and added when prepareParams fills the parameter set.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class CheckWxUserLoginRequest2 extends AuthServiceRequest {

    String uuid;
    public CheckWxUserLoginRequest2(Context context, String uuid) {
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
        return "/wx/checkUserLogin";
    }

}
