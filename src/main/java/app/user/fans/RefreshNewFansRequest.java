/*
 * Refreshes the new-fans list from a context alone, with no caller-supplied values.
 */
package app.user.fans;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class RefreshNewFansRequest extends FeedRequestBase {

    public RefreshNewFansRequest(Context ctx) {
        super(ctx);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The page size is fixed at the text "500" rather than taken from the caller.
        addToParames(params, "page_size", "500");
    }

    @Override
    public String getPath() {
        return "/refreshNewFans";
    }
}
