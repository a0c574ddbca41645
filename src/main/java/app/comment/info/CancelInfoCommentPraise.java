/*
 * Builds the request that cancels a praise on one info comment, on the SnsRequestBase type,
 * identified only by the comment id given at construction.
 */
package app.comment.info;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class CancelInfoCommentPraise extends SnsRequestBase {

    private long commentId;

    public CancelInfoCommentPraise(Context context, long commentId) {
        super(context);
        this.commentId = commentId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        // The long id goes out as its decimal text, so 42 is sent as "42".
        BaseRequest.addToParames(params, "id", ""+this.commentId);
    }

    @Override
    public String getPath() {
        return "/cancelPraiseInfoComment";
    }
}
