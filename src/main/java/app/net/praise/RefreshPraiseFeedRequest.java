/*
 * Sends feed_id and page_size to "/refreshPraiseFeed", both taken from the constructor. Unlike
 * LoadMorePraiseFeedRequest, it carries no last_id.
 */
package app.net.praise;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class RefreshPraiseFeedRequest extends FeedRequestBase {
    private long feedId;
    private int pageSize;

    public RefreshPraiseFeedRequest(Context context, long feedId, int pageSize) {
        super(context);
        this.feedId = feedId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String,String>("feed_id", feedId + ""));
        params.add(new Pair<String,String>("page_size", pageSize + ""));
    }

    @Override 
    public String getPath() {
        return "/refreshPraiseFeed";
    }
}
