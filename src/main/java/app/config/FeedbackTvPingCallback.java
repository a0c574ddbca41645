/*
 * Runs once the address lookup for the first bad URL of a FeedbackTvUploadTask finishes. It builds
 * the full feedback request from that task's fields and reports through
 * FeedbackTvPingResultCallback.
 */
package app.config;

import app.api.feedback.FeedbackRequest;
import app.api.response.BaseResponse;
import app.server.ServerManager;
import app.cache.BiCallback;
import app.cache.store.BaseRequest;
import app.cache.store.RequestTask;

import com.talrizo.core.data.UploadFile;

/**
 * Builds the same ping line as FeedbackPingCallback and sends the request to the user service
 * used by FeedbackTvUploadTask.
 */
class FeedbackTvPingCallback implements BiCallback<String, Long> {
    final FeedbackTvUploadTask task;
    final UploadFile uploadFile;
    final String url;

    FeedbackTvPingCallback(FeedbackTvUploadTask task, UploadFile uploadFile, String url) {
        this.task = task;
        this.uploadFile = uploadFile;
        this.url = url;
    }

    @Override
    public void callback(String address, Long time) {
        // Gives url:address/time. If the lookup returned a null address or time, the url is
        // followed by a fixed literal instead.
        String pingInfo = address == null || time == null ? url + ":" + "ping超时" : url + ":" + address + "/" + time;

        BaseRequest request = new FeedbackRequest(task.context, task.content, task.topicId, task.feedId, task.type, task.image, uploadFile != null ? uploadFile.getSizeUpload() : null, task.badUrls, pingInfo);
        // Set before execute, so the request is sent with the current server's user-service base
        // URL.
        request.setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceUser());

        RequestTask.execute(request, BaseResponse.class, new FeedbackTvPingResultCallback(this));
    }
}
