/*
 * Sends a structured training id, kcal and cost time to "/finishStTraining", plus optional plan
 * and item ids.
 */
package app.request.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class FinishStTrainingRequest extends AuthServiceRequest {

    long stId;
    int kcal, costTime;
    Integer planId, itemId;

    public FinishStTrainingRequest(Context context, long stId, int kcal, int costTime, Integer planId, Integer itemId) {
        super(context);
        this.stId = stId;
        this.kcal = kcal;
        this.costTime = costTime;
        this.planId = planId;
        this.itemId = itemId;
        // Sets the inherited page count to 3 at construction; prepareParams does not read it.
        setPageCount(3);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "st_id", "" + stId);
        BaseRequest.addToParames(params, "kcal", "" + kcal);
        BaseRequest.addToParames(params, "cost_time", "" + costTime);
        // "plan_id" and "item_id" are sent only when non-null; an Integer 0 is still sent as "0",
        // unlike the zero checks in AddStructuredTrainingRequest.
        if (planId != null) {
            BaseRequest.addToParames(params, "plan_id", "" + planId);
        }
        if (itemId != null) {
            BaseRequest.addToParames(params, "item_id", "" + itemId);
        }
    }

    @Override
    public String getPath() {
        return "/finishStTraining";
    }

}
