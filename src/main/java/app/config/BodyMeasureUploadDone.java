/*
 * Finishes a body-measurement upload on the serial background queue. On a successful reply it
 * clears the measure's photo-changed flag, adds the measure to the user's history, passes it to
 * the syllabus manager and posts a body-measures-modified event. After that, the caller's callback
 * runs whether the reply succeeded or not, with the original request, response and reply.
 */
package app.config;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.plan.SyllabusManager;

import com.talrizo.core.app.EventBus;

class BodyMeasureUploadDone implements Runnable {
    final BodyMeasureUploadCallback uploadCallback;
    final BaseResponse response;
    final BaseRequest request;
    final HttpResponse2 httpResponse;

    BodyMeasureUploadDone(BodyMeasureUploadCallback uploadCallback, BaseResponse response, BaseRequest request, HttpResponse2 httpResponse) {
        this.uploadCallback = uploadCallback;
        this.response = response;
        this.request = request;
        this.httpResponse = httpResponse;
    }

    @Override
    public void run() {
        if (BaseResponse.isSuccess(response)) {
            uploadCallback.task.measure.setPhotoChanged(false);
            BodyMeasurementHistory.addBms(uploadCallback.task.userManager.bodyMeasures, uploadCallback.task.measure);
            SyllabusManager.getInstance().updateBodyMeasurement(uploadCallback.task.measure);
            EventBus.getInstance().post("NOTIFICATION_BODY_MEASURES_MODIFY", null);
        }
        if (uploadCallback.task.resultCallback != null) {
            uploadCallback.task.resultCallback.actionFinished(request, httpResponse, response);
        }
    }
}
