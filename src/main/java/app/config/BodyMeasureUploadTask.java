/*
 * Uploads one body measurement off the main thread. A changed photo is uploaded first. Then a
 * modify request is sent with every measured value, the photo id and the date, and
 * BodyMeasureUploadCallback handles the reply. If the measure is dated today and has a positive
 * weight, the profile weight is also sent as a separate user-info update.
 */
package app.config;

import android.content.Context;

import app.api.response.BaseResponse;
import app.body.measure.BodyMeasure;
import app.cache.store.BaseRequest;
import app.cache.store.RequestTask;
import app.net.api.UnsignedRequest;
import app.net.body.ModifyBodyMeasurementsRequest;

import com.talrizo.core.util.DateUtil;
import com.talrizo.core.util.NumberFormatter;
import com.talrizo.core.util.PhotoUtil;

class BodyMeasureUploadTask implements Runnable {
    final UserManager userManager;
    final BodyMeasure measure;
    final Context context;
    final RequestTask.ResultCallback resultCallback;

    BodyMeasureUploadTask(UserManager userManager, BodyMeasure measure, Context context, RequestTask.ResultCallback resultCallback) {
        this.userManager = userManager;
        this.measure = measure;
        this.context = context;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {

        if( measure.isPhotoChanged() ){
            // A failed photo upload stops the whole task: the caller gets a null reply and no
            // modify request is sent.
            if (!PhotoUtil.uploadPhotoPaths(context, measure.getPhotoId())) {
                if (resultCallback != null)
                    resultCallback.actionFinished(null, new UnsignedRequest(), null);
                return;
            }else{
                measure.setPhotoChanged(false);
            }
        }
        BaseRequest modifyRequest = new ModifyBodyMeasurementsRequest( context, measure.getWeight(), measure.getBfr(), measure.getBust(), measure.getWaist(), measure.getHips(), measure.getUpperArm(), measure.getThigh(), measure.getShin(), measure.getPhotoId(), measure != null ? measure.getDate().getTime():null );
        RequestTask.execute(modifyRequest, BaseResponse.class, new BodyMeasureUploadCallback(this));

        // This update starts right after the modify request is queued and does not wait for its
        // reply.
        if( DateUtil.isToday(measure.getDate()) && measure.getWeight() > 0){
            // The weight is divided by 1000 and formatted with one decimal digit, so 65500 is sent
            // as "65.5".
            userManager.requestUpdateUserInfo( context, "weight", NumberFormatter.formatWithDigits(measure.getWeight() / 1000.0f, 1), null );
        }
    }
}
