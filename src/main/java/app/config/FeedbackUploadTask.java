/*
 * Sends one feedback entry from a worker thread, started by UserManager.requestFeedback. An
 * optional screenshot is uploaded first, and a failed upload ends the run with a null reply to the
 * caller. With bad URLs present, the first one is looked up and FeedbackPingCallback builds and
 * sends the request. Otherwise the request goes out at once through FeedbackResultCallback.
 */
package app.config;

import android.content.Context;

import app.api.feedback.FeedbackRequest;
import app.api.response.BaseResponse;
import app.cache.store.RequestTask;
import app.net.api.UnsignedRequest;

import com.talrizo.core.data.UploadFile;
import com.talrizo.core.util.MediaFiles;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.PhotoUtil;

import java.util.List;

class FeedbackUploadTask implements Runnable {
    final String image;
    final Context context;
    final RequestTask.ResultCallback resultCallback;
    final List badUrls;
    final String content;
    final Long topicId;
    final Long feedId;
    final Integer type;

    FeedbackUploadTask(UserManager userManager, String image, Context context, RequestTask.ResultCallback resultCallback, List badUrls, String content, Long topicId, Long feedId, Integer type) {
        this.image = image;
        this.context = context;
        this.resultCallback = resultCallback;
        this.badUrls = badUrls;
        this.content = content;
        this.topicId = topicId;
        this.feedId = feedId;
        this.type = type;
    }

    @Override
    public void run() {
        UploadFile uploadFile = null;
        if (image != null) {
            uploadFile = new UploadFile(MediaFiles.hashKey(image));
        }

        if (uploadFile != null) {
            if (!PhotoUtil.uploadMedia(context, uploadFile)) {
                if (resultCallback != null)
                    resultCallback.actionFinished(null, new UnsignedRequest(), null);
                return;
            }
        }

        final UploadFile file = uploadFile;

        // A null or empty list takes the direct branch. Only index 0 is looked up, and the full
        // list goes into the request later.
        if (badUrls != null && badUrls.size() > 0) {

            final String f = (String) badUrls.get(0);

            NetUtil.queryIpWithUrl(f, new FeedbackPingCallback(this, file, f));

        } else {
            // Without an image, file is null, so the request carries a null upload size.
            FeedbackRequest request = new FeedbackRequest(context, content, topicId, feedId, type, image, file != null ? file.getSizeUpload() : null, null, null);

            RequestTask.execute(request, BaseResponse.class, new FeedbackResultCallback(this));
        }
    }
}
