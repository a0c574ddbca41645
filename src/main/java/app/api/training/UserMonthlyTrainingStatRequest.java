/*
 * Describes a paged query to /loadUserMonthlyTrainingStat for one user, with an optional type
 * filter. It has the same fields and parameter building as the daily and weekly statistics
 * requests, and only the path differs.
 */
package app.api.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class UserMonthlyTrainingStatRequest extends ServiceRequest {

    long userId;

    /**
     * Boxed so that null means no filter: prepareParams then leaves the type parameter out instead
     * of sending a value.
     */
    Integer type;

    int pageIndex;

    int pageSize;

    public UserMonthlyTrainingStatRequest(Context context,
                                          long userId,
                                          int pageIndex,
                                          int pageSize,
                                          Integer type) {
        super(context);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

        // User id, page index and page size are always sent, converted by concatenation. A user 7
        // asking for page 2 of size 10 sends "7", "2" and "10".
        BaseRequest.addToParames(params, "user_id", userId + "");
        BaseRequest.addToParames(params, "page_index", pageIndex + "");
        BaseRequest.addToParames(params, "page_size", pageSize + "");
        if (type != null) {
            BaseRequest.addToParames(params, "type", type + "");
        }
    }

    @Override
    public String getPath() {
        return "/loadUserMonthlyTrainingStat";
    }
}
