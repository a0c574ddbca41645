/*
 * Praises a feed comment, sending the feed id, the comment id under the key id, and the comment
 * author's id; all three are primitive longs, so each is always present.
 */
package feed.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class PraiseCommentRequest extends SnsRequestBase {

    long feedId;
    long commentId;
    long commentUserId;

    public PraiseCommentRequest(Context context, long feedId, long commentId, long commentUserId) {
        super(context);
        this.feedId = feedId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "feed_id", "" + this.feedId);
        BaseRequest.addToParames(params, "id", "" + this.commentId);
        BaseRequest.addToParames(params, "comment_user_id", "" + this.commentUserId);
    }

    @Override
    public String getPath() {
        return "/praiseFeedComment";
    }

}
