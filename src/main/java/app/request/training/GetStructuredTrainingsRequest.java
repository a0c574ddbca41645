/*
 * Loads a user's structured trainings from "/getStructuredTrainings", always sending "user_id" and
 * adding "org" as "1" only when org is true.
 */
package app.request.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class GetStructuredTrainingsRequest extends ServiceRequest {


    private long userId;
    private boolean org;

    public GetStructuredTrainingsRequest(Context context, long userId, boolean org) {
        super(context);
        this.userId = userId;
        this.org = org;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // userId is a primitive, so 0 is sent as "0" rather than omitted.
        BaseRequest.addToParames(params, "user_id", "" + userId);
        if(org)
            BaseRequest.addToParames(params, "org", "1");
    }

    @Override
    public String getPath() {
        return "/getStructuredTrainings";
    }
}
