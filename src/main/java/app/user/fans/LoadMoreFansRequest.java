/*
 * Pages further through a user's fan list. The user, the last id and the page size are stored at
 * construction and sent as three snake-case pairs.
 */
package app.user.fans;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

/**
 * For load more fan feed (Old data).
 *
 */
public class LoadMoreFansRequest extends FeedRequestBase {

    public LoadMoreFansRequest(Context ctx, long userId, long lastId, int pageSize) {
        super(ctx);

        this.userId = userId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Pairs are added straight to the set instead of through addToParames, so that helper is
        // not involved here. Each value is converted to text by concatenating it with an empty
        // string.
        params.add(new Pair<String, String>("user_id", userId + ""));
        params.add(new Pair<String, String>("last_id", lastId + ""));
        params.add(new Pair<String, String>("page_size", pageSize + ""));
    }

    @Override
    public String getPath() {
        return "/loadMoreFans";
    }

    private long userId;
    private long lastId;
    private int pageSize;
}
