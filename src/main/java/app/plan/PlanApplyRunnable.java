/*
 * Applies a loaded plan record to the shared SyllabusManager state. It stores the plan,
 * measurements and template content, and keeps the finished-item history tied to the current plan
 * id. It then rebuilds the syllabus, announces it, asks the training history about the new
 * syllabus and saves everything. PlanTemplateCallback or TemplatePurchaseCallback runs it once the
 * template data query has answered.
 */
package app.plan;

import app.stats.TrainingHistoryManager;

import com.talrizo.core.app.EventBus;

class PlanApplyRunnable implements Runnable {
    final PlanTemplateCallback callback;

    PlanApplyRunnable(PlanTemplateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PlanQueryCallback queryCallback = callback.outer;
        SyllabusManager syllabusManager = queryCallback.syllabusManager;
        syllabusManager.userPlan = callback.record.getPlan();
        syllabusManager.bodyMeasurements = callback.record.getBodyMeasurements();
        // Caching the content under its id, and filling a zero template id, lets onInitialize look
        // this template up again after a restart.
        syllabusManager.templatesById.put(Integer.valueOf(callback.record.getPlanContent().getId()), callback.record.getPlanContent());
        if (syllabusManager.userPlan.getTemplateId() == 0) {
            syllabusManager.userPlan.setTemplateId(callback.record.getPlanContent().getId());
        }

        try {
            // Resetting the history before build ties it to this plan's id, so later
            // markItemFinished calls for this plan are recorded.
            if (syllabusManager.tpHistory.planId != syllabusManager.userPlan.getId()) {
                syllabusManager.tpHistory = new SyllabusManager.PlanProgress();
                syllabusManager.tpHistory.planId = syllabusManager.userPlan.getId();
            }
        } catch (Exception e) {
        }
        syllabusManager.currentSyllabus = syllabusManager.build(callback.record.getPlanContent(), callback.record.getPlan(), callback.record.getBodyMeasurements());
        EventBus.getInstance().post("NOTIFICATION_SYLLABUS_NEW", null);
        TrainingHistoryManager.getInstance().querySyllabusHistories(queryCallback.context, syllabusManager.currentSyllabus, null);
        queryCallback.syllabusManager.save(queryCallback.context);
    }
}
