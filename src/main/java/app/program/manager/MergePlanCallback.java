/*
 * Third step of plan recovery, handling the merge-train-plan response. On success it marks the
 * current user and fetches the program list again, and RecoverProgramCallback handles the result.
 * On failure it ends the chain.
 */
package app.program.manager;

import app.api.program3.ListProgramPlan;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.config.UserManager;
import app.api.response.BaseResponse;
import app.api.response.UserProgramsResponse;

class MergePlanCallback implements RequestTask.ResultCallback<BaseResponse> {
    final PlanCallback planCallback;

    MergePlanCallback(PlanCallback planCallback) {
        this.planCallback = planCallback;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 origin, BaseResponse response) {
        if (BaseResponse.isSuccess(response)) {
            // Recording the user id here makes CompletionTask skip plan recovery for this user
            // from then on.
            this.planCallback.completionTask.recoverCallback.programManager.dateChangeUserIds.add(UserManager.getInstance().getCurrentUser().getId());
            RequestTask.execute(new ListProgramPlan(this.planCallback.completionTask.recoverCallback.context), UserProgramsResponse.class, new RecoverProgramCallback(this));
        } else {
            if (this.planCallback.completionTask.recoverCallback.callback != null) {
                // A failure is reported as the original history response with status "0", together
                // with the request and origin of this failed call.
                this.planCallback.completionTask.response.setStatus("0");
                this.planCallback.completionTask.recoverCallback.callback.actionFinished(request, origin, this.planCallback.completionTask.response);
            }
        }

    }
}
