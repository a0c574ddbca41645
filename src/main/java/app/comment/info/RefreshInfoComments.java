/*
 * Describes a feed request that refreshes the comments of one info item. It sends only the item id
 * and page size, with no last_id or page index, unlike the load-more and page requests.
 */
package app.comment.info;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class RefreshInfoComments extends FeedRequestBase {

    private int infoId;
    private int pageSize;

    public RefreshInfoComments(Context context, int infoId, int pageSize) {
        super(context);
        this.infoId = infoId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        params.add(new Pair<String, String>("info_id", ""+this.infoId));
        params.add(new Pair<String, String>("page_size", ""+this.pageSize));
    }

    @Override
    public String getPath() {
        return "/refreshInfoComments";
    }
}
