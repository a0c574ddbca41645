/*
 * Describes a feed request for further comments on one program, sending the program id, page size
 * and last_id to the load-more path.
 */
package app.comment.program;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class LoadMoreProgramComments extends FeedRequestBase {

    private int programId;
    private long lastId;
    private int pageSize;

    public LoadMoreProgramComments(Context context, int programId, long lastId, int pageSize) {
        super(context);
        this.programId = programId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        // All three values are always sent as decimal text and none is checked here, so a page
        // size of 0 or a negative last id goes out exactly as given.
        params.add(new Pair<String, String>("program_id", ""+this.programId));
        params.add(new Pair<String, String>("page_size", ""+this.pageSize));
        params.add(new Pair<String, String>("last_id", ""+this.lastId));
    }

    @Override
    public String getPath() {
        return "/loadMoreProgramComments";
    }
}
