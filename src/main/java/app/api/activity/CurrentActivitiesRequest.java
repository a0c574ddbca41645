/*
 * Describes the /getCurrentActivities query against the current server's service address. It adds
 * no parameters, so only its path sets it apart.
 */
package app.api.activity;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.model.Pair;

import java.util.Set;

public class CurrentActivitiesRequest extends ConfiguredApiRequest {

    public CurrentActivitiesRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {

    }

    @Override
    public String getPath() {
        return "/getCurrentActivities";
    }
}
