/*
 * Sends praise_program_comment_id, comment_id and who_praise_id to "/thankPraiseProgramComment".
 * All three are longs stored by the constructor and added through BaseRequest.addToParames as
 * decimal text.
 */
package app.net.praise;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class ThankPraiseProgramCommentRequest extends SnsRequestBase {
    long whoPraiseId;
    long praiseProgramCommentId;
    long commentId;

    /**
     * The arguments run praise-program-comment id, comment id, then who-praised id, which is not
     * the order the fields are declared in. Swapping two long arguments still compiles, so callers
     * must keep this order.
     */
    public ThankPraiseProgramCommentRequest(Context context,
                                            long praiseProgramCommentId,
                                            long commentId,
                                            long whoPraiseId) {
        super(context);
        this.praiseProgramCommentId = praiseProgramCommentId;
        this.commentId = commentId;
        this.whoPraiseId = whoPraiseId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "praise_program_comment_id", praiseProgramCommentId + "");
        BaseRequest.addToParames(params, "comment_id", commentId + "");
        BaseRequest.addToParames(params, "who_praise_id", whoPraiseId + "");
    }

    @Override
    public String getPath() {
        return "/thankPraiseProgramComment";
    }
}
