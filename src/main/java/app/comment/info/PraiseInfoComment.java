/*
 * Describes a request on the SnsRequestBase type that praises an info comment. It sends the info
 * id, the comment id under the key "id", and the comment author's user id.
 */
package app.comment.info;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class PraiseInfoComment extends SnsRequestBase {

    private int infoId;
    private long commentId;
    long commentUserId;

    public PraiseInfoComment(Context context, int infoId, long commentId, long commentUserId) {
        super(context);
        this.infoId = infoId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        BaseRequest.addToParames(params, "info_id", ""+this.infoId);
        BaseRequest.addToParames(params, "id", ""+this.commentId);
        // All three ids are sent as decimal text through BaseRequest.addToParames, in the order
        // info_id, id, comment_user_id.
        BaseRequest.addToParames(params, "comment_user_id", ""+this.commentUserId);
    }

    @Override
    public String getPath() {
        return "/praiseInfoComment";
    }
}
