/*
 * Second step of plan recovery, run once requestRecoverProgramPlans answers. On success it sends
 * the manager's current train plans to be merged, and MergePlanCallback handles that answer. On
 * failure it ends the chain.
 */
package app.program.manager;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.api.response.BaseResponse;

class PlanCallback implements RequestTask.ResultCallback<BaseResponse> {
    final CompletionTask completionTask;

    PlanCallback(CompletionTask completionTask) {
        this.completionTask = completionTask;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 origin, BaseResponse response) {
        if (BaseResponse.isSuccess(response)) {
            this.completionTask.recoverCallback.programManager.requestBatchJoinProgramsMergeTrainPlan(this.completionTask.recoverCallback.context, this.completionTask.recoverCallback.programManager.getTrainPlans(), new MergePlanCallback(this));
        } else {
            if (this.completionTask.recoverCallback.callback != null) {
                // Marks the original history response as failed with status "0" and reports it;
                // with no callback the chain stops silently.
                this.completionTask.response.setStatus("0");
                this.completionTask.recoverCallback.callback.actionFinished(request, origin, this.completionTask.response);
            }
        }
    }
}
