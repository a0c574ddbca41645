/*
 * Sends a feed's numeric id and its uuid to "/cancelPraiseFeed". Both are read from the Feed once,
 * in the constructor.
 */
package app.net.praise;

import android.content.Context;

import app.model.Feed;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class CancelPraiseFeedRequest extends SnsRequestBase {
    private long feedId;
    private String feedUuid;

    public CancelPraiseFeedRequest(Context context, Feed feed) {
        super(context);
        this.feedId = feed.getId();
        this.feedUuid = feed.getUuid();
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String,String>("feed_id", feedId + ""));
        // The uuid is added as is, without a null check, unlike the numeric id, which is always
        // turned into decimal text.
        params.add(new Pair<String,String>("feed_uuid", feedUuid));
    }

    @Override 
    public String getPath() {
        return "/cancelPraiseFeed";
    }
}
