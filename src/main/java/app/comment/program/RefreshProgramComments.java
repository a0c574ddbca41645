/*
 * Describes a feed request that refreshes the comments of one program. It sends only the program
 * id and page size, with no last_id or page index, unlike the load-more and page requests.
 */
package app.comment.program;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class RefreshProgramComments extends FeedRequestBase {

    private int programId;
    private int pageSize;

    public RefreshProgramComments(Context context, int programId, int pageSize) {
        super(context);
        this.programId = programId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        // Both values are always sent as decimal text, for example page size 20 as "20".
        params.add(new Pair<String, String>("program_id", ""+this.programId));
        params.add(new Pair<String, String>("page_size", ""+this.pageSize));
    }

    @Override
    public String getPath() {
        return "/refreshProgramComments";
    }
}
