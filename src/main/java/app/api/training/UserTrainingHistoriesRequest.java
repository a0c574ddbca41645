/*
 * Describes a request to /loadUserTrainingHistories that fetches several history records at once.
 * Every id is sent as a repeated "id" parameter.
 */
package app.api.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Collection;
import java.util.Set;

public class UserTrainingHistoriesRequest extends ServiceRequest {

    Collection<Long> ids;

    public UserTrainingHistoriesRequest(Context context, Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

        // A null collection yields no parameters at all. A null element becomes the text "null"
        // through concatenation.
        if (ids != null) {
            for (Long id : ids) {
                BaseRequest.addToParames(params, "id", id + "");
            }
        }
    }

    @Override
    public String getPath() {
        return "/loadUserTrainingHistories";
    }
}
