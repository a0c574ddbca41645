/*
 * Passes the reply to the user-service feedback request sent after a ping to the callback the
 * caller gave FeedbackTvUploadTask, reached through the ping callback. A null callback is skipped.
 */
package app.config;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class FeedbackTvPingResultCallback implements RequestTask.ResultCallback<BaseResponse> {
    final FeedbackTvPingCallback pingCallback;

    FeedbackTvPingResultCallback(FeedbackTvPingCallback pingCallback) {
        this.pingCallback = pingCallback;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
        if (pingCallback.task.resultCallback != null)
            pingCallback.task.resultCallback.actionFinished(request, response, baseResponse);
    }
}
