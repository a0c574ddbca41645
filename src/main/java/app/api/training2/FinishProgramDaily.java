/*
 * Reports a finished program day through an authenticated call whose retry limit is set to 3. It
 * always sends program_id and program_daily_id, adds plan_id and item_id only when they are given,
 * and adds TV=1 in debug mode.
 */
package app.api.training2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;
import com.talrizo.core.app.AppManager;

import java.util.Set;

public class FinishProgramDaily extends AuthServiceRequest {

    private int programId;
    private int programDailyId;
    private Integer planId;
    private Integer itemId;

    public FinishProgramDaily(Context context, int programId, int programDailyId, Integer planId, Integer itemId) {
        super(context);
        this.programId = programId;
        this.programDailyId = programDailyId;
        this.planId = planId;
        this.itemId = itemId;
        setMaxRetries(3);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String, String>("program_id", programId + ""));
        params.add(new Pair<String, String>("program_daily_id", programDailyId + ""));
        // planId and itemId are boxed so that null can mean absent; a null leaves its key out
        // instead of sending the text null.
        if (planId != null) {
            BaseRequest.addToParames(params, "plan_id", planId + "");
        }
        if (itemId != null) {
            BaseRequest.addToParames(params, "item_id", itemId + "");
        }
        // Any exception from the debug-mode check is swallowed, so the parameters are still built,
        // just without TV.
        try {
            if (AppManager.getInstance().isDebugMode()) {
                params.add(Pair.newEntry("TV", "1"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getPath() {
        return "/finishProgramDaily";
    }
}
