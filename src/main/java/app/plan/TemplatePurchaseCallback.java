/*
 * Resumes the plan load once the template purchase check replies. It applies the plan record
 * through the given runnable whatever the purchase status says, then passes the record kept in
 * PlanTemplateCallback, with that callback's original request and response, to the caller.
 */
package app.plan;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.api.response.PurchaseStatusResponse2;

class TemplatePurchaseCallback implements RequestTask.ResultCallback<PurchaseStatusResponse2> {
    final PlanTemplateCallback planTemplateCallback;
    final Runnable runnable;

    TemplatePurchaseCallback(PlanTemplateCallback planTemplateCallback, Runnable runnable) {
        this.planTemplateCallback = planTemplateCallback;
        this.runnable = runnable;
    }

    @Override
    public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, PurchaseStatusResponse2 purchaseStatusResponse2) {
        runnable.run();
        RequestTask.ResultCallback callback = planTemplateCallback.outer.callback;
        if(callback!=null) {
            callback.actionFinished(planTemplateCallback.request, planTemplateCallback.response, planTemplateCallback.record);
        }
    }
}
