/*
 * Describes a feed request for the stats of one info item, sending its id as the only parameter,
 * info_id.
 */
package app.comment.info;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class GetInfoStat extends FeedRequestBase {

    private int infoId;

    public GetInfoStat(Context context, int infoId) {
        super(context);
        this.infoId = infoId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        // The int id becomes text, so 15 is sent as "15".
        params.add(new Pair<String, String>("info_id", ""+this.infoId));
    }

    @Override
    public String getPath() {
        return "/getInfoStat";
    }
}
