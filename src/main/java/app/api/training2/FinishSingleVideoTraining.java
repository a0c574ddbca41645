/*
 * Reports a finished single video through an authenticated call with video_id, an optional plan_id
 * and item_id, and TV=1 in debug mode. Unlike FinishProgramDaily, it sets no retry limit of its
 * own.
 */
package app.api.training2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;
import com.talrizo.core.app.AppManager;

import java.util.Set;

public class FinishSingleVideoTraining extends AuthServiceRequest {

    private int videoId;
    Integer planId;
    Integer itemId;

    public FinishSingleVideoTraining(Context context, int videoId, Integer planId, Integer itemId) {
        super(context);
        this.videoId = videoId;
        this.planId = planId;
        this.itemId = itemId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String, String>("video_id", videoId + ""));
        // A null planId or itemId is left out instead of being sent as the text null.
        if (planId != null) {
            BaseRequest.addToParames(params, "plan_id", planId + "");
        }
        if (itemId != null) {
            BaseRequest.addToParames(params, "item_id", itemId + "");
        }
        // A failure while reading debug mode is caught and ignored, leaving the parameters without
        // TV.
        try {
            if (AppManager.getInstance().isDebugMode()) {
                params.add(Pair.newEntry("TV", "1"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getPath() {
        return "/finishSingleVideoTraining";
    }
}
