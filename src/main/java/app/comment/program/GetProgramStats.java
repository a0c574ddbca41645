/*
 * Describes a feed request for the stats of several programs, adding one parameter for each id in
 * the collection.
 */
package app.comment.program;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

public class GetProgramStats extends FeedRequestBase {

    private Collection<Integer> programIds;

    public GetProgramStats(Context context, Collection<Integer> ids) {
        super(context);
        this.programIds = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        if(this.programIds!=null) {
            // Unlike the info stats request, the key here is "id". The loop unboxes to int, so a
            // null element throws NullPointerException, while a null collection sends nothing.
            for (int id : this.programIds) {
                params.add(new Pair<String, String>("id", "" + id));
            }
        }
    }

    @Override
    public String getPath() {
        return "/getProgramStats";
    }
}
