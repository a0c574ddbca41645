/*
 * Passes the reply to a bad-URL feedback request on to the callback held by the owning
 * BadUrlReportTask, and does nothing when that callback is null.
 */
package app.config;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class BadUrlReportCallback implements RequestTask.ResultCallback<BaseResponse> {
    final BadUrlReportTask task;

    BadUrlReportCallback(BadUrlReportTask task) {
        this.task = task;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
        if (task.resultCallback != null)
            task.resultCallback.actionFinished(request, response, baseResponse);
    }
}
