/*
 * Finishes a report photo update. On success it writes the photo list into the report that
 * queryReport cached under the same plan and day range, if one is cached, and it always passes the
 * reply on to the caller.
 */
package app.plan;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.plan.Report;
import app.api.response.BaseResponse;

class ReportUpdateCallback implements RequestTask.ResultCallback<BaseResponse> {
    final ReportUpdateTask task;

    ReportUpdateCallback(ReportUpdateTask reportUpdateTask) {
        this.task = reportUpdateTask;
    }

    @Override
    public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse2, BaseResponse base) {
        if(BaseResponse.isSuccess(base)) {
            Report report = this.task.syllabusManager.getReport(this.task.planId, this.task.beginDay, this.task.endDay);
            // Null when queryReport never loaded this range.
            if(report !=null) {
                report.setPhotos(this.task.photos);
            }
        }
        if(this.task.callback!= null) {
            this.task.callback.actionFinished(baseRequest, httpResponse2, base);
        }
    }
}
