/*
 * Joins the parallel stat-recovery requests started by RecoverCallback. Each finished request
 * calls run, and only the call that brings the shared counter to zero goes on. That call either
 * starts plan recovery through PlanCallback, MergePlanCallback and RecoverProgramCallback, or it
 * posts the trains-update event and reports the original response to the caller's callback.
 */
package app.program.manager;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.config.UserManager;
import app.api.response.UserProgramsResponse;

import com.talrizo.core.app.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

class CompletionTask implements Runnable {
    final RecoverCallback recoverCallback;
    final AtomicInteger pendingCount;
    final UserProgramsResponse response;
    final BaseRequest request;
    final HttpResponse2 httpResponse;

    CompletionTask(RecoverCallback recoverCallback, AtomicInteger pendingCount, UserProgramsResponse response, BaseRequest request, HttpResponse2 httpResponse) {
        this.recoverCallback = recoverCallback;
        this.pendingCount = pendingCount;
        this.response = response;
        this.request = request;
        this.httpResponse = httpResponse;
    }

    @Override
    public void run() {
        // 所有恢复请求都完成后才继续
        if (this.pendingCount.decrementAndGet() <= 0) {

            // Plan recovery runs only when the restored history is empty and the current user's id
            // is not yet in dateChangeUserIds. MergePlanCallback adds that id, so a later recovery
            // for the same user goes straight to the else branch.
            if (this.recoverCallback.programManager.programHistory.size() == 0
                    && !this.recoverCallback.programManager.dateChangeUserIds.contains(UserManager.getInstance().getCurrentUser().getId())) {
                this.recoverCallback.programManager.requestRecoverProgramPlans(this.recoverCallback.context, new PlanCallback(this));
            } else {
                EventBus.getInstance().post("NOTIFICATION_MY_TRAINS_UPDATE", null);
                if (this.recoverCallback.callback != null) {
                    this.recoverCallback.callback.actionFinished(this.request, this.httpResponse, this.response);
                }
            }
        }
    }
}
