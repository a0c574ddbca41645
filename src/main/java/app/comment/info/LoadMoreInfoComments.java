/*
 * Describes a feed request for further comments on one info item, sending the item id, page size
 * and last_id to the load-more path.
 */
package app.comment.info;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class LoadMoreInfoComments extends FeedRequestBase {

    private int infoId;
    private long lastId;
    private int pageSize;

    public LoadMoreInfoComments(Context context, int infoId, long lastId, int pageSize) {
        super(context);
        this.infoId = infoId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        // All three values are always sent as decimal text and none is checked, so a page size of
        // 0 or a negative last id goes out as given.
        params.add(new Pair<String, String>("info_id", ""+this.infoId));
        params.add(new Pair<String, String>("page_size", ""+this.pageSize));
        params.add(new Pair<String, String>("last_id", ""+this.lastId));
    }

    @Override
    public String getPath() {
        return "/loadMoreInfoComments";
    }
}
