/*
 * Requests a batch of a feed's comments with the same feed_id, page_size and optional type as the
 * load-more call, but with no last_id, on the query-based feed base.
 */
package feed.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class RefreshCommentsRequest extends FeedRequestBase {

    private long feedId;
    private int pageSize;
    private Integer type;

    public RefreshCommentsRequest(Context context, long feedId, int pageSize, Integer type) {
        super(context);
        this.feedId = feedId;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String, String>("feed_id", "" + this.feedId));
        params.add(new Pair<String, String>("page_size", "" + this.pageSize));

        // type is added only when non-null, so passing null omits the key.
        if (type != null) {
            BaseRequest.addToParames(params, "type", "" + type);
        }
    }

    @Override
    public String getPath() {
        return "/refreshFeedComments";
    }

}
