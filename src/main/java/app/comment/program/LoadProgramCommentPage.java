/*
 * Describes a paged comment request for a program on the SnsRequestBase type. It holds an optional
 * program id, the page index and size, and an optional hot value, and turns them into parameters
 * for the page path.
 */
package app.comment.program;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class LoadProgramCommentPage extends SnsRequestBase {

    /**
     * This is an Integer so that null can mean no program_id parameter is sent.
     */
    private Integer programId;
    private int pageIndex;
    private int pageSize;
    private String hot;

    public LoadProgramCommentPage(Context context, Integer programId, int pageIndex, int pageSize, String hot) {
        super(context);
        this.programId = programId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.hot = hot;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        if(this.programId!=null){
            params.add(new Pair<String, String>("program_id", ""+this.programId));
        }
        // Page index and size are always sent, even as 0. hot is sent only when it is not null,
        // and its text is passed through unchanged.
        params.add(new Pair<String, String>("page_index", ""+this.pageIndex));
        params.add(new Pair<String, String>("page_size", ""+this.pageSize));
        if(hot!=null){
            params.add(new Pair<String, String>("hot", this.hot));
        }
    }

    @Override
    public String getPath() {
        return "/loadProgramCommentPage";
    }
}
