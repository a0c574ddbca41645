/*
 * Sends a batch of ids to "/getPraiseTopicByIds", adding one "id" parameter through
 * BaseRequest.addToParames per element of the collection held from construction.
 */
package app.net.praise;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

public class GetPraiseTopicByIdsRequest extends FeedRequestBase {
    Collection<Long> ids;

    public GetPraiseTopicByIdsRequest(Context context, Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Null or empty input adds no id parameter. The collection is read only when parameters
        // are prepared.
        if (null != ids) {
            for (Long id : ids) {
                BaseRequest.addToParames(params, "id",  "" + id);
            }
        }
    }

    @Override
    public String getPath() {
        return "/getPraiseTopicByIds";
    }
}
