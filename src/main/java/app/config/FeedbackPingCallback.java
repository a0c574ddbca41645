/*
 * Runs once the address lookup for the first bad URL of a FeedbackUploadTask finishes. It builds
 * the full feedback request from the task's fields, the uploaded image size and a ping line, and
 * reports through FeedbackPingResultCallback.
 */
package app.config;

import app.api.feedback.FeedbackRequest;
import app.api.response.BaseResponse;
import app.cache.BiCallback;
import app.cache.store.RequestTask;

import com.talrizo.core.data.UploadFile;

class FeedbackPingCallback implements BiCallback<String, Long> {
    final FeedbackUploadTask task;
    final UploadFile uploadFile;
    final String url;

    FeedbackPingCallback(FeedbackUploadTask task, UploadFile uploadFile, String url) {
        this.task = task;
        this.uploadFile = uploadFile;
        this.url = url;
    }

    @Override
    public void callback(String address, Long time) {
        String pingInfo = address == null || time == null ? url + ":" + "ping超时" : url + ":" + address + "/" + time;

        FeedbackRequest request = new FeedbackRequest(task.context, task.content, task.topicId, task.feedId, task.type, task.image, uploadFile != null ? uploadFile.getSizeUpload() : null, task.badUrls, pingInfo);
        RequestTask.execute(request, BaseResponse.class, new FeedbackPingResultCallback(this));
    }
}
