/*
 * Takes the server reply to a body-measurement upload and passes it, with its request and HTTP
 * response, to BodyMeasureUploadDone through BackgroundExecutor.runSerial. The local updates
 * therefore run on the serial background queue and not on the network callback.
 */
package app.config;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.BackgroundExecutor;

class BodyMeasureUploadCallback implements RequestTask.ResultCallback<BaseResponse> {
    final BodyMeasureUploadTask task;

    BodyMeasureUploadCallback(BodyMeasureUploadTask task) {
        this.task = task;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
        BackgroundExecutor.runSerial(new BodyMeasureUploadDone(this, resp, request, response));
    }
}
