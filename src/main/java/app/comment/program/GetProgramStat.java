/*
 * Describes a feed request for the stats of one program, sending its id as the only parameter,
 * program_id.
 */
package app.comment.program;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class GetProgramStat extends FeedRequestBase {

    private int programId;

    public GetProgramStat(Context context, int programId) {
        super(context);
        this.programId = programId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        // The int id becomes text, so 15 is sent as "15".
        params.add(new Pair<String, String>("program_id", ""+this.programId));
    }

    @Override
    public String getPath() {
        return "/getProgramStat";
    }
}
