/*
 * Last step of plan recovery. The program list fetched after merging the train plans is merged
 * into the manager's history, stored and saved as in RecoverCallback, and then the trains-update
 * event is posted.
 */
package app.program.manager;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.api.response.BaseResponse;
import app.api.response.UserProgramsResponse;

import com.talrizo.core.app.EventBus;

class RecoverProgramCallback implements RequestTask.ResultCallback<UserProgramsResponse> {
    final MergePlanCallback mergePlanCallback;

    RecoverProgramCallback(MergePlanCallback mergePlanCallback) {
        this.mergePlanCallback = mergePlanCallback;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 origin, UserProgramsResponse response) {
        if (BaseResponse.isSuccess(response)) {
            this.mergePlanCallback.planCallback.completionTask.recoverCallback.programManager.mergeHistoies(response.getUserPrograms());
            this.mergePlanCallback.planCallback.completionTask.recoverCallback.programManager.programHistory.set(response.getUserPrograms());
            this.mergePlanCallback.planCallback.completionTask.recoverCallback.programManager.saveTrainHistories(this.mergePlanCallback.planCallback.completionTask.recoverCallback.context);
            EventBus.getInstance().post("NOTIFICATION_MY_TRAINS_UPDATE", null);
        }
        // The caller's callback runs whether or not the fetch succeeded. It receives this final
        // response, not the original one that CompletionTask would report.
        if (this.mergePlanCallback.planCallback.completionTask.recoverCallback.callback != null) {
            this.mergePlanCallback.planCallback.completionTask.recoverCallback.callback.actionFinished(request, origin, response);
        }
    }
}
