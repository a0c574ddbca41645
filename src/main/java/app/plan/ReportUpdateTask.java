/*
 * Uploads a report's local photos, then sends SetPlanReport with the full path list and hands the
 * reply to ReportUpdateCallback; requestUpdateReport schedules it through BackgroundExecutor.
 */
package app.plan;

import android.content.Context;

import app.cache.store.RequestTask;
import app.api.response.BaseResponse;
import app.net.api.UnsignedRequest;
import app.api.plan.SetPlanReport;

import com.talrizo.core.util.MediaFiles;
import com.talrizo.core.util.PhotoUtil;

import java.util.List;

class ReportUpdateTask implements Runnable {
    final SyllabusManager syllabusManager;
    final List photos;
    final Context context;
    final RequestTask.ResultCallback callback;
    final int planId;
    final int beginDay;
    final int endDay;

    ReportUpdateTask(SyllabusManager outer, List list, Context context, RequestTask.ResultCallback callback, final int planId, final int beginDay, final int endDay) {
        this.syllabusManager = outer;
        this.photos = list;
        this.context = context;
        this.callback = callback;
        this.planId = planId;
        this.beginDay = beginDay;
        this.endDay = endDay;
    }

    @Override
    public void run() {

        // Each entry is cast to String; a path with no local media is not uploaded but still goes
        // into the report request.
        for (Object photo : photos) {
            String filePath = (String) photo;
            // The first failed upload ends the task: the caller gets a fresh BaseResponse and no
            // report request is sent; with no caller it simply returns.
            if (MediaFiles.mediaExists(context, filePath) && !PhotoUtil.uploadPhotoPaths(context, filePath)) {
                if (callback != null) {
                    callback.actionFinished(null, new UnsignedRequest(), new BaseResponse());
                    return;
                }
                return;
            }
        }
        RequestTask.execute(new SetPlanReport(context, planId, beginDay, endDay, photos), BaseResponse.class, new ReportUpdateCallback(this));
    }
}
