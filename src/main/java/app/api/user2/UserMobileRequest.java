/*
 * Describes a request to /getUserByMobile on the AuthServiceRequest base. It passes the given
 * mobile string unchanged under the mobile key through BaseRequest.addToParames, and nothing here
 * checks its format.
 */
package app.api.user2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class UserMobileRequest extends AuthServiceRequest {

    String mobile;

    public UserMobileRequest(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "mobile", mobile);
    }

    @Override
    public String getPath() {
        return "/getUserByMobile";
    }
}
