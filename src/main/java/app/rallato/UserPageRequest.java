/*
 * Loads a paged user page. The page index and size are always sent, while the user id and feed id
 * are optional and added only when non-null, all under camel-case keys.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class UserPageRequest extends FeedRequestBase {

    public UserPageRequest(Context ctx, int pageIndex, int pageSize, Long userId, Long feedId) {
        super(ctx);

        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.userId = userId;
        this.feedId = feedId;
    }

    @Override
    public String getPath() {
        return "/loadRallaToUserPage";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The page values are primitives, so they are present on every call. pageIndex 0 with
        // pageSize 10 sends "0" and "10".
        addToParames(params, "pageIndex", pageIndex + "");
        addToParames(params, "pageSize", pageSize + "");

        // Each boxed id is read into a local once, so the null check and the conversion use the
        // same value. A null id leaves its key out entirely.
        Long userId = this.userId;
        if (userId != null) {
            addToParames(params, "userId", userId + "");
        }

        Long feedId = this.feedId;
        if (feedId != null) {
            addToParames(params, "feedId", feedId + "");
        }
    }

    Long userId;
    Long feedId;

    int pageIndex;
    int pageSize;
}
