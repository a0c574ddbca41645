/*
 * Describes a request on the SnsRequestBase type that deletes one program comment. The constructor
 * stores both ids, and prepareParams sends them as comment_id and program_id.
 */
package app.comment.program;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class DeleteProgramComment extends SnsRequestBase {

    private int programId;
    private long commentId;

    public DeleteProgramComment(Context context, int programId, long commentId) {
        super(context);
        this.commentId = commentId;
        this.programId = programId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        // comment_id is added before program_id, each as the decimal text of the stored id.
        BaseRequest.addToParames(params, "comment_id", ""+this.commentId);
        BaseRequest.addToParames(params, "program_id", ""+this.programId);
    }

    @Override
    public String getPath() {
        return "/delProgramComment";
    }
}
