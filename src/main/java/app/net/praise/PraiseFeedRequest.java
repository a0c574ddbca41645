/*
 * Sends a feed's id to "/praiseFeed", together with that feed's user id as author_id. Both are
 * read once from the Feed in the constructor, which needs a non-null feed.
 */
package app.net.praise;

import android.content.Context;

import app.model.Feed;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class PraiseFeedRequest extends SnsRequestBase {
    private long feedId;
    private long authorId;

    public PraiseFeedRequest(Context context, Feed feed) {
        super(context);
        this.feedId = feed.getId();
        this.authorId = feed.getUserId();
    }

    @Override 
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String,String>("feed_id", feedId + ""));
        params.add(new Pair<String,String>("author_id", authorId + ""));
    }

    @Override 
    public String getPath() {
        return "/praiseFeed";
    }
}
