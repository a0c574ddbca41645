/*
 * Sends praise_topic_comment_id, comment_id and who_praise_id to "/thankPraiseTopicComment". All
 * three are longs stored by the constructor and added through BaseRequest.addToParames as decimal
 * text.
 */
package app.net.praise;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class ThankPraiseTopicCommentRequest extends SnsRequestBase {
    long whoPraiseId;
    long praiseTopicCommentId;
    long commentId;

    /**
     * The arguments run praise-topic-comment id, comment id, then who-praised id, which is not the
     * order the fields are declared in. Swapping two long arguments still compiles, so callers
     * must keep this order.
     */
    public ThankPraiseTopicCommentRequest(Context context,
                                            long praiseTopicCommentId,
                                            long commentId,
                                            long whoPraiseId) {
        super(context);
        this.praiseTopicCommentId = praiseTopicCommentId;
        this.commentId = commentId;
        this.whoPraiseId = whoPraiseId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "praise_topic_comment_id", praiseTopicCommentId + "");
        BaseRequest.addToParames(params, "comment_id", commentId + "");
        BaseRequest.addToParames(params, "who_praise_id", whoPraiseId + "");
    }

    @Override
    public String getPath() {
        return "/thankPraiseTopicComment";
    }
}
