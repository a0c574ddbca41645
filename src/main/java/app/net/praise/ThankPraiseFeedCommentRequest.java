/*
 * Sends praise_feed_comment_id, comment_id and who_praise_id to "/thankPraiseFeedComment". All
 * three are longs stored by the constructor and added through BaseRequest.addToParames as decimal
 * text.
 */
package app.net.praise;

import android.content.Context;

import app.cache.store.BaseRequest;
import feed.SnsRequestBase;

import java.util.Set;
import app.model.Pair;

public class ThankPraiseFeedCommentRequest extends SnsRequestBase {
    long whoPraiseId;
    long praiseFeedCommentId;
    long commentId;

    /**
     * The arguments run praise-comment id, comment id, then who-praised id, which is not the order
     * the fields are declared in. Swapping two long arguments still compiles, so callers must keep
     * this order.
     */
    public ThankPraiseFeedCommentRequest(Context context,
                                         long praiseFeedCommentId,
                                         long commentId,
                                         long whoPraiseId) {
        super(context);
        this.praiseFeedCommentId = praiseFeedCommentId;
        this.commentId = commentId;
        this.whoPraiseId = whoPraiseId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "praise_feed_comment_id", praiseFeedCommentId + "");
        BaseRequest.addToParames(params, "comment_id", commentId + "");
        BaseRequest.addToParames(params, "who_praise_id", whoPraiseId + "");
    }

    @Override
    public String getPath() {
        return "/thankPraiseFeedComment";
    }
}
