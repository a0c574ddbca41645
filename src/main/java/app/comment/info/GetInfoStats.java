/*
 * Describes a feed request for the stats of several info items, adding one info_id parameter for
 * each id in the collection.
 */
package app.comment.info;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

public class GetInfoStats extends FeedRequestBase {

    private Collection<Integer> infoIds;

    public GetInfoStats(Context context, Collection<Integer> ids) {
        super(context);
        this.infoIds = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        // A null collection sends nothing. Because the loop keeps elements as Integer, a null
        // element is sent as the text "null" instead of throwing.
        if(this.infoIds!=null) {
            for (Integer id : this.infoIds) {
                params.add(new Pair<String, String>("info_id", "" + id));
            }
        }
    }

    @Override
    public String getPath() {
        return "/getInfoStats";
    }
}
