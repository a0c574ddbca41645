/*
 * Carries a text query and a page position to the square search endpoint. All three values are
 * stored at construction and turned into snake-case pairs by prepareParams.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class SquareSearchRequest extends FeedRequestBase {

    String query;
    int pageIndex;
    int pageSize;

    public SquareSearchRequest(Context ctx, String query, int pageIndex, int pageSize) {
        super(ctx);
        this.query = query;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // All three pairs are added on every call. The primitive page values are rendered in
        // decimal, so page 0 with size 20 gives "0" and "20".
        addToParames(params, "page_index", pageIndex + "");
        addToParames(params, "page_size", pageSize + "");
        addToParames(params, "query", query + "");
    }

    @Override
    public String getPath() {
        return "/searchSqureFeed";
    }
}
