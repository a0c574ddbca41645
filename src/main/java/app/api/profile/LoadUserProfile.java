/*
 * Sends the long user id as "user_id" to "/loadUserProfile" through ServiceRequest; LoadMyProfile
 * covers the case with no id.
 */
package app.api.profile;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class LoadUserProfile extends ServiceRequest {

    private  long userId;

    public LoadUserProfile(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Joining the long with "" gives its full decimal text.
        BaseRequest.addToParames(params, "user_id", ""+userId);
    }

    @Override
    public String getPath() {
        return "/loadUserProfile";
    }

}
