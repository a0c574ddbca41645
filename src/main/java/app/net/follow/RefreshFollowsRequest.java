/*
 * Feed request for a user's follows that sends only the user id and page size, with no last_id as
 * the load-more request sends.
 */
package app.net.follow;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class RefreshFollowsRequest extends FeedRequestBase {
    private long userId;
    private int pageSize;

    public RefreshFollowsRequest(Context context, long userId, int pageSize) {
        super(context);
        this.userId = userId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        pairs.add(new Pair<String, String>("user_id", userId + ""));
        // Both values are always added; pageSize is not checked, so zero or a negative size is
        // sent unchanged.
        pairs.add(new Pair<String, String>("page_size", pageSize + ""));
    }

    @Override
    public String getPath() {
        return "/refreshFollows";
    }

}
