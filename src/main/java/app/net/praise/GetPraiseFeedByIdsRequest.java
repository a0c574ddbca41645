/*
 * Sends a batch of ids to "/getPraiseFeedByIds", adding one "id" parameter per element of the
 * collection held from construction.
 */
package app.net.praise;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

public class GetPraiseFeedByIdsRequest extends FeedRequestBase {
    Collection<Long> ids;

    public GetPraiseFeedByIdsRequest(Context context, Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null or empty collection adds no id parameter. The collection is iterated when
        // parameters are prepared, not when the request is built.
        if (null != ids) {
            for (Long id : ids) {
                BaseRequest.addToParames(params, "id",  "" + id);
            }
        }
    }

    @Override
    public String getPath() {
        return "/getPraiseFeedByIds";
    }
}
