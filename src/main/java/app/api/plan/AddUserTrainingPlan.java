/*
 * Sends a template id and a start date to "/addUserTrainingPlan" through the AuthServiceRequest
 * base.
 */
package app.api.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class AddUserTrainingPlan extends AuthServiceRequest {

    int templateId;
    long startDate;

    public AddUserTrainingPlan(Context context, int templateId, long startDate) {
        super(context);
        this.templateId = templateId;
        this.startDate = startDate;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // One call adds both parameters, with its arguments alternating name and value; joining
        // each number with "" turns it into decimal text.
        BaseRequest.addToParames(params, "templateId", ""
                + templateId, "startDate", "" + startDate);
    }

    @Override
    public String getPath() {
        return "/addUserTrainingPlan";
    }

}
