/*
 * Query request for /loadMoreInfoFeeds that passes a cursor id and a page size as decimal strings.
 */
package app.api.feed;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.model.Pair;

import java.util.Set;

public class LoadMoreInfoFeedsRequest extends ConfiguredApiRequest {

    private long lastId;
    private int pageSize;

    public LoadMoreInfoFeedsRequest(Context context, long lastId, int pageSize) {
        super(context);
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // last_id and page_size are sent as given. No range check is made here, so zero or
        // negative values reach the server unchanged.
        parames.add(new Pair<String, String>("last_id", lastId + ""));
        parames.add(new Pair<String, String>("page_size", pageSize + ""));
    }

    @Override
    public String getPath() {
        return "/loadMoreInfoFeeds";
    }
}
