/*
 * Sends a union id as "union_id" to "/unionWeekTrainingTotal"; UnionMonthTrainingTotal is the same
 * except for its path.
 */
package app.api.rank;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class UnionWeekTrainingTotal extends ServiceRequest {

    private int unionId;

    public UnionWeekTrainingTotal(Context context, int unionId) {
        super(context);
        this.unionId = unionId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // unionId+"" gives the decimal text, so 15 becomes "15".
        BaseRequest.addToParames(params, "union_id", unionId+"");
    }

    @Override
    public String getPath() {
        return "/unionWeekTrainingTotal";
    }
}
