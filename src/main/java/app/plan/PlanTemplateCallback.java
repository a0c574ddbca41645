/*
 * Continues the plan load after the template data query. The query's own reply is not inspected,
 * so the record is applied whether or not that data loaded. If PaymentManager has no purchase
 * recorded for the plan's template, a purchase check runs first and TemplatePurchaseCallback does
 * the rest; otherwise the record is applied and the caller notified here.
 */
package app.plan;

import app.purchase.PaymentManager;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.plan.data.PlanRecord;
import app.api.response.BaseResponse;

class PlanTemplateCallback implements RequestTask.ResultCallback<BaseResponse> {
    final PlanQueryCallback outer;
    final PlanRecord record;
    final BaseRequest request;
    final HttpResponse2 response;

    PlanTemplateCallback(PlanQueryCallback planQueryCallback, PlanRecord planRecord, BaseRequest baseRequest, HttpResponse2 httpResponse2) {
        this.outer = planQueryCallback;
        this.record = planRecord;
        this.request = baseRequest;
        this.response = httpResponse2;
    }

    @Override
    public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, BaseResponse base) {
        PlanApplyRunnable task = new PlanApplyRunnable(this);
        if (!PaymentManager.getInstance().isTpPurchased(record.getPlan().getTemplateId())) {
            PaymentManager.getInstance().checkTpPurchase(outer.context, record.getPlan().getTemplateId(), new TemplatePurchaseCallback(this, task));
            return;
        }
        // Applying before notifying means the caller already sees the rebuilt syllabus.
        task.run();
        RequestTask.ResultCallback callback = outer.callback;
        if(callback!=null) {
            callback.actionFinished(this.request, this.response, this.record);
        }
    }
}
