/*
 * Wraps one primitive feed id, fixed at construction, for a comment hint lookup. Because the id is
 * a long it cannot be null, so no check comes before it is sent.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

/**
 * Asks /getRallaToCommentHint for one feed; feed_id is always sent.
 */
public class StCommentHintRequest extends FeedRequestBase {

    long feedId;

    public StCommentHintRequest(Context ctx, long feedId) {
        super(ctx);
        this.feedId = feedId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A feedId of 123 becomes the string "123".
        addToParames(params, "feed_id", feedId + "");
    }

    @Override
    public String getPath() {
        return "/getRallaToCommentHint";
    }
}
