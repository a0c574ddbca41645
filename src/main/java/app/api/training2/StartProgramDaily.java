/*
 * Marks the start of a program day through an authenticated call with the same parameters as
 * FinishProgramDaily: program_id and program_daily_id always, plan_id and item_id when non-null,
 * and TV=1 in debug mode. No retry limit is set here.
 */
package app.api.training2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;
import com.talrizo.core.app.AppManager;

import java.util.Set;

public class StartProgramDaily extends AuthServiceRequest {

    private int programId;
    private int programDailyId;
    private Integer planId;
    private Integer itemId;

    public StartProgramDaily(Context context, int programId, int programDailyId, Integer planId, Integer itemId) {
        super(context);
        this.programId = programId;
        this.programDailyId = programDailyId;
        this.planId = planId;
        this.itemId = itemId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String, String>("program_id", programId + ""));
        params.add(new Pair<String, String>("program_daily_id", programDailyId + ""));
        // A null plan or item id means absent, so its key is left out entirely.
        if (planId != null) {
            BaseRequest.addToParames(params, "plan_id", planId + "");
        }
        if (itemId != null) {
            BaseRequest.addToParames(params, "item_id", itemId + "");
        }
        // An exception from the debug check is ignored, so building the parameters never fails at
        // this step.
        try {
            if (AppManager.getInstance().isDebugMode()) {
                params.add(Pair.newEntry("TV", "1"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getPath() {
        return "/startProgramDaily";
    }
}
