/*
 * Targets /loadNearbyUsers through ServiceRequest rather than the feed base classes. Its own
 * prepareParams contributes an empty parameter set.
 */
package app.user;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

/**
 * Fetch a list of nearby users.
 *
 */
public class NearbyUsersRequest extends ServiceRequest {
    public NearbyUsersRequest(Context ctx, float latitude, float longitude) {
        super(ctx);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/loadNearbyUsers";
    }
}
