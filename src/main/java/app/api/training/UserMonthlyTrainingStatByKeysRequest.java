/*
 * Describes a query to /loadUserMonthlyTrainingStatByKeys that sends one user id and any number of
 * keys. Each key goes out as its own repeated "key" parameter rather than a joined list.
 */
package app.api.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Collection;
import java.util.Set;

public class UserMonthlyTrainingStatByKeysRequest extends ServiceRequest {

    long userId;

    Collection<String> keys;

    public UserMonthlyTrainingStatByKeysRequest(Context context,
                                                long userId,
                                                Collection<String> keys) {
        super(context);
        this.userId = userId;
        this.keys = keys;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

        BaseRequest.addToParames(params, "user_id", "" + userId);
        // A null collection sends only user_id. Keys ["a", "b"] add two separate key entries, and
        // an empty collection adds none.
        if (keys != null) {
            for (String id : keys) {
                BaseRequest.addToParames(params, "key", id);
            }
        }
    }


    @Override
    public String getPath() {
        return "/loadUserMonthlyTrainingStatByKeys";
    }
}
