/*
 * Builds an AuthServiceRequest for "/forceDeleteUserTrainingPlan" that carries one "planId"
 * parameter; the base request reads both the path and the parameter from the overrides.
 */
package app.api.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

/**
 * 强制删除训练计划
 */
public class ForceDeleteUserTrainingPlan extends AuthServiceRequest {

    int planId;

    public ForceDeleteUserTrainingPlan(Context context, int planId) {
        super(context);
        this.planId = planId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The plan id is sent as decimal text, and the request carries no other parameter.
        BaseRequest.addToParames(params, "planId", ""
                + planId);
    }

    @Override
    public String getPath() {
        return "/forceDeleteUserTrainingPlan";
    }

}
