/*
 * Query request asking for some number of recommended users, sending that number as "count".
 */
package app.net.follow;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class LoadRecommendUsersRequest extends ServiceRequest {
    int count;

    public LoadRecommendUsersRequest(Context context, int count) {
        super(context);
        this.count = count;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        // The count goes as its decimal text with no range check, so 0 or a negative value is sent
        // as is.
        BaseRequest.addToParames(pairs, "count", count + "");
    }

    @Override
    public String getPath() {
        return "/loadRecommendUsers";
    }
}
