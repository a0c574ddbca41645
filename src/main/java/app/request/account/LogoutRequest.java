/*
 * Calls "/logout" with no request-specific parameters; prepareParams leaves the set it is given
 * unchanged.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class LogoutRequest extends AuthServiceRequest {

    public LogoutRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/logout";
    }

}
