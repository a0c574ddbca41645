/*
 * Sends feed_id, last_id and page_size to "/loadMorePraiseFeed". Each comes straight from the
 * constructor and is written as decimal text.
 */
package app.net.praise;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class LoadMorePraiseFeedRequest extends FeedRequestBase {
    private long feedId;
    /**
     * Passed through unchanged. The request does no paging arithmetic of its own, so choosing
     * last_id for the next page is left to the caller.
     */
    private long lastId;
    private int pageSize;

    public LoadMorePraiseFeedRequest(Context context, long feedId, long lastId, int pageSize) {
        super(context);
        this.feedId = feedId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String,String>("feed_id", feedId + ""));
        params.add(new Pair<String,String>("last_id", lastId + ""));
        params.add(new Pair<String,String>("page_size", pageSize + ""));
    }

    @Override 
    public String getPath() {
        return "/loadMorePraiseFeed";
    }
}
