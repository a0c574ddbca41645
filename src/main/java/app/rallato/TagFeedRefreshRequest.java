/*
 * Refreshes a tag feed using the same tag, elite and page size values as TagFeedLoadMoreRequest,
 * without a last id. All three values are sent on each call.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class TagFeedRefreshRequest extends FeedRequestBase {

    public TagFeedRefreshRequest(Context ctx, long tagId, boolean elite, int pageSize) {
        super(ctx);
        this.tagId = tagId;
        this.elite = elite;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/refreshRallaToTagFeed";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        addToParames(params, "tag_id", tagId + "");
        // elite true is sent as "1" and false as "0", matching the encoding in
        // TagFeedLoadMoreRequest.
        addToParames(params, "elite", elite ? "1" : "0");
        addToParames(params, "page_size", pageSize + "");
    }

    long tagId;
    boolean elite;
    int pageSize;
}
