/*
 * Requests a further page of a tag feed. The tag, an elite flag, the last id and the page size are
 * fixed at construction, and all four are sent on every call to prepareParams.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class TagFeedLoadMoreRequest extends FeedRequestBase {

    public TagFeedLoadMoreRequest(Context ctx, long tagId, boolean elite, long lastId, int pageSize) {
        super(ctx);
        this.tagId = tagId;
        this.elite = elite;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/loadMoreRallaToTagFeed";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        addToParames(params, "tag_id", tagId + "");
        // The flag is encoded as "1" for true and "0" for false, not as the text true or false.
        addToParames(params, "elite", elite ? "1" : "0");
        addToParames(params, "last_id", lastId + "");
        addToParames(params, "page_size", pageSize + "");
    }

    long tagId;
    boolean elite;
    long lastId;
    int pageSize;
}
