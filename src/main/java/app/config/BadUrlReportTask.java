/*
 * Runs once the address lookup for a bad URL finishes, then sends one feedback request that lists
 * every reported URL and carries the found address and time. If the lookup gave no result, it ends
 * at once and calls the caller's callback.
 */
package app.config;

import android.content.Context;

import app.api.feedback.FeedbackRequest;
import app.api.response.BaseResponse;
import app.cache.BiCallback;
import app.cache.store.RequestTask;
import app.net.api.UnsignedRequest;

import java.util.List;

class BadUrlReportTask implements BiCallback<String, Long> {
    final Context context;
    final List urls;
    final RequestTask.ResultCallback resultCallback;

    BadUrlReportTask(UserManager userManager, Context context, List urls, RequestTask.ResultCallback resultCallback) {
        this.context = context;
        this.urls = urls;
        this.resultCallback = resultCallback;
    }

    @Override
    public void callback(String address, Long time) {
        // If the address or time is null, the caller gets a null request, a new UnsignedRequest
        // and an empty BaseResponse, and no feedback is sent.
        if (address == null || time == null) {
            if (resultCallback != null)
                resultCallback.actionFinished(null, new UnsignedRequest(), new BaseResponse());
            return;
        }

        FeedbackRequest r = new FeedbackRequest(context, urls, address + "/" + time);
        RequestTask.execute(r, BaseResponse.class, new BadUrlReportCallback(this));
    }
}
