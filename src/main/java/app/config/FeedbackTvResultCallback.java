/*
 * Passes the reply to a user-service feedback request sent with no bad URLs to the caller's
 * callback held by FeedbackTvUploadTask, or does nothing if that callback is null.
 */
package app.config;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class FeedbackTvResultCallback implements RequestTask.ResultCallback<BaseResponse> {
    final FeedbackTvUploadTask task;

    FeedbackTvResultCallback(FeedbackTvUploadTask task) {
        this.task = task;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
        if (task.resultCallback != null)
            task.resultCallback.actionFinished(request, response, baseResponse);
    }
}
