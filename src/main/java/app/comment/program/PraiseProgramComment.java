package app.comment.program;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

/**
 * Describes a request on the SnsRequestBase type that praises a program comment. It sends the
 * program id, the comment id under the key "id", and the comment author's user id.
 */
public class PraiseProgramComment extends SnsRequestBase {

    /**
     * Here the program id is a long, where the other program requests take an int.
     */
    private long programId;
    private long commentId;
    private long commentUserId;

    public PraiseProgramComment(Context context, long programId, long commentId, long commentUserId) {
        super(context);
        this.programId = programId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        // All three ids are sent as decimal text through BaseRequest.addToParames.
        BaseRequest.addToParames(params, "program_id", ""+this.programId);
        BaseRequest.addToParames(params, "id", ""+this.commentId);
        BaseRequest.addToParames(params, "comment_user_id", ""+this.commentUserId);
    }

    @Override
    public String getPath() {
        return "/praiseProgramComment";
    }
}
