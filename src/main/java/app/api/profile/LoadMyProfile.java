/*
 * Requests "/loadMyProfile" without any user id, because prepareParams adds nothing to the
 * parameter set.
 */
package app.api.profile;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class LoadMyProfile extends ServiceRequest {

    public LoadMyProfile(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/loadMyProfile";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

}
