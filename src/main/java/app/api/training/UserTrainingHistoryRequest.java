/*
 * Describes a request to /loadUserTrainingHistory for a single history record, identified by one
 * id parameter.
 */
package app.api.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class UserTrainingHistoryRequest extends ServiceRequest {

    long historyId;

    public UserTrainingHistoryRequest(Context context, long historyId) {
        super(context);
        this.historyId = historyId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

        // Concatenation gives the decimal form of the long, so history 12345 is sent as "12345".
        BaseRequest.addToParames(params, "id", historyId + "");
    }

    @Override
    public String getPath() {
        return "/loadUserTrainingHistory";
    }
}
