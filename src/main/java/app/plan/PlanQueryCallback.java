/*
 * Handles the reply to the default-plan request started by SyllabusManager.queryDefaultPlan. A
 * successful record without a plan or content clears the current plan and syllabus. A complete
 * record starts the template data query and hands over to PlanTemplateCallback, which applies the
 * record later. A failed reply leaves all state untouched. On each path the caller's callback gets
 * the original request, response and record, on the complete path only after the template step.
 */
package app.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.plan.data.PlanRecord;
import app.api.response.BaseResponse;

import com.talrizo.core.app.EventBus;

class PlanQueryCallback implements RequestTask.ResultCallback<PlanRecord> {
    final SyllabusManager syllabusManager;
    final Context context;
    final RequestTask.ResultCallback callback;

    PlanQueryCallback(final SyllabusManager manager, final Context context, final RequestTask.ResultCallback callback){
        syllabusManager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, PlanRecord planRecord) {
        if (BaseResponse.isSuccess(planRecord)) {
            // Both parts are needed, because applying the record builds the syllabus from the
            // content together with the plan.
            if (planRecord.getPlan() == null || planRecord.getPlanContent() == null) {
                syllabusManager.currentSyllabus = null;
                syllabusManager.userPlan = null;
                EventBus.getInstance().post("NOTIFICATION_SYLLABUS_NEW", null);
                syllabusManager.save(context);
                RequestTask.ResultCallback callback = this.callback;
                if (callback != null) {
                    callback.actionFinished(baseRequest, httpResponse2, planRecord);
                }
            } else {
                syllabusManager.queryTemplateData(context, planRecord.getPlanContent(), false, new PlanTemplateCallback(this, planRecord, baseRequest, httpResponse2));
            }
        } else {
            RequestTask.ResultCallback callback2 = callback;
            if (callback2 != null) {
                callback2.actionFinished(baseRequest, httpResponse2, planRecord);
            }
        }
    }
}
