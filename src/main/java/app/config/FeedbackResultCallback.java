/*
 * Passes the reply to a feedback request sent without bad URLs to the caller's callback stored in
 * FeedbackUploadTask, and does nothing when that callback is null.
 */
package app.config;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class FeedbackResultCallback implements RequestTask.ResultCallback<BaseResponse> {
    final FeedbackUploadTask task;

    FeedbackResultCallback(FeedbackUploadTask task) {
        this.task = task;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
        if (task.resultCallback != null)
            task.resultCallback.actionFinished(request, response, baseResponse);
    }
}
