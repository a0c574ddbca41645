/*
 * Sends an activity id as "activity_id" to "/partakeActivity"; the AuthServiceRequest base takes
 * the path and the parameters from the two overrides.
 */
package app.api.partake;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class PartakeActivity  extends AuthServiceRequest {

    private long activityId;

    public PartakeActivity(Context context, long activityId) {
        super(context);
        this.activityId = activityId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // String.valueOf turns the long into decimal text, so a large id keeps all its digits.
        BaseRequest.addToParames(params, "activity_id", String.valueOf(activityId));
    }

    @Override
    public String getPath() {
        return "/partakeActivity";
    }


}
