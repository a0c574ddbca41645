/*
 * Joins several programs in one authenticated call, sending each program id and each daily id
 * paired with its position. Both constructors set the retry limit to 5, and the shorter one
 * supplies a daily id of 0 for every program id.
 */
package app.api.program3;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class BatchProgramPlanJoin extends AuthServiceRequest {

    Collection<Integer> programIds;
    Collection<Integer> dailyIds;

    public BatchProgramPlanJoin(Context context, Collection<Integer> programIds, Collection<Integer> dailyIds) {
        super(context);
        this.programIds = programIds;
        this.dailyIds = dailyIds;
        setMaxRetries(5);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Null or empty program ids add no program_id entries.
        if (programIds != null && programIds.size()>0) {
            for (Integer id: programIds) {
                BaseRequest.addToParames(params, "program_id", id+"");
            }
        }
        // Daily ids are added directly as three-value entries whose third value is the loop
        // position i, counting from 0 in the collection's iteration order.
        if (dailyIds != null && dailyIds.size()>0) {
            int i=0;
            for (Integer id: dailyIds) {
                Pair<String, String> pr = Pair.newEntry("daily_id", id+"", i+"");
                params.add(pr);
                ++i;
            }
        }
    }

    public BatchProgramPlanJoin(Context context, Collection<Integer> programIds) {
        super(context);
        this.programIds = programIds;
        // For programIds of size 3 this builds [0, 0, 0]; with null programIds, dailyIds stays
        // null and prepareParams adds nothing.
        if (programIds != null) {
            this.dailyIds = new ArrayList<>();
            for (int i=0; i<this.programIds.size(); ++i) {
                this.dailyIds.add(0);
            }
        }
        setMaxRetries(5);
    }

    @Override
    public String getPath() {
        return "/batchProgramPlanJoin";
    }
}
