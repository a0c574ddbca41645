/*
 * Query request for /refreshInfoFeeds that carries only a page size.
 */
package app.api.feed;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.model.Pair;

import java.util.Set;

public class RefreshInfoFeedsRequest extends ConfiguredApiRequest {

    private int pageSize;

    public RefreshInfoFeedsRequest(Context context, int pageSize) {
        super(context);
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // The int is sent as its decimal text, so 20 becomes "20". No bounds are applied.
        parames.add(new Pair<String, String>("page_size", pageSize + ""));
    }

    @Override
    public String getPath() {
        return "/refreshInfoFeeds";
    }
}
