/*
 * Describes a request on the SnsRequestBase type that deletes one info comment; the constructor
 * stores both ids and prepareParams sends them as comment_id and info_id.
 */
package app.comment.info;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class DeleteInfoComment extends SnsRequestBase {

    private int infoId;
    private long commentId;

    public DeleteInfoComment(Context context, int programId, long commentId) {
        super(context);
        // The constructor's programId argument is what gets stored as infoId and later sent as
        // info_id.
        this.infoId = programId;
        this.commentId = commentId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        BaseRequest.addToParames(params, "comment_id", ""+this.commentId);
        BaseRequest.addToParames(params, "info_id", ""+this.infoId);
    }

    @Override
    public String getPath() {
        return "/delInfoComment";
    }
}
