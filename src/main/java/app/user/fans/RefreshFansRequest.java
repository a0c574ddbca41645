/*
 * Refreshes a user's fan list by sending the user id and page size. These are the same keys as
 * LoadMoreFansRequest, without a last id.
 */
package app.user.fans;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class RefreshFansRequest extends FeedRequestBase {

    public RefreshFansRequest(Context ctx, long userId, int pageSize) {
        super(ctx);

        this.userId = userId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Like LoadMoreFansRequest, this adds pairs to the set directly rather than through
        // addToParames.
        params.add(new Pair<>("user_id", userId + ""));
        params.add(new Pair<>("page_size", pageSize + ""));
    }

    @Override
    public String getPath() {
        return "/refreshFans";
    }

    private long userId;
    private int pageSize;
}
