/*
 * Feed request for a further page of a user's follows: it sends the user id, a last id and the
 * page size.
 */
package app.net.follow;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class LoadMoreFollowsRequest extends FeedRequestBase {
    private long userId;
    private long lastId;
    private int pageSize;

    public LoadMoreFollowsRequest(Context context, long userId, long lastId, int pageSize) {
        super(context);
        this.userId = userId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        pairs.add(new Pair<String, String>("user_id", userId + ""));
        // All three values are always sent, zero included; the refresh request sends the same
        // pairs but without last_id.
        pairs.add(new Pair<String, String>("last_id", lastId + ""));
        pairs.add(new Pair<String, String>("page_size", pageSize + ""));
    }

    @Override
    public String getPath() {
        return "/loadMoreFollows";
    }

}
