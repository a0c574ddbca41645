/*
 * Sends a structured training id to "/startStTraining", pairing with FinishStTrainingRequest. Both
 * send "st_id" and the optional "plan_id" and "item_id" under the same names.
 */
package app.request.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class StartStTrainingRequest extends AuthServiceRequest {
    long stId;
    private Integer planId;
    private Integer itemId;

    public StartStTrainingRequest(Context context, long stId, Integer planId, Integer itemId) {
        super(context);
        this.stId = stId;
        this.planId = planId;
        this.itemId = itemId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "st_id", "" + stId);
        // Null plan or item ids are omitted; any non-null value, including 0, is sent.
        if (planId != null) {
            BaseRequest.addToParames(params, "plan_id", "" + planId);
        }
        if (itemId != null) {
            BaseRequest.addToParames(params, "item_id", "" + itemId);
        }
    }

    @Override
    public String getPath() {
        return "/startStTraining";
    }

}
