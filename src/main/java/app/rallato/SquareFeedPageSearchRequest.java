/*
 * Describes a paged, filtered feed search. The constructor stores six optional values, and
 * prepareParams turns each non-null one into a camel-case pair for /searchRallaToFeedPage.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class SquareFeedPageSearchRequest extends FeedRequestBase {

    /**
     * Every argument is a boxed type or a String, so a caller can pass null to leave that filter
     * out of the request.
     */
    public SquareFeedPageSearchRequest(Context ctx, Integer pageIndex, Integer pageSize, String part, Integer minDuration, Integer maxDuration, Integer ratingType) {
        super(ctx);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.part = part;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.ratingType = ratingType;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Each filter is checked on its own. For example, pageIndex 2 and pageSize 20 with
        // everything else null produce only the pairs pageIndex "2" and pageSize "20".
        if (pageIndex != null) {
            addToParames(params, "pageIndex", pageIndex + "");
        }

        if (pageSize != null) {
            addToParames(params, "pageSize", pageSize + "");
        }

        // part is passed through unchanged. An empty string is not null, so it is still sent.
        if (part != null) {
            addToParames(params, "part", part);
        }

        if (minDuration != null) {
            addToParames(params, "minDuration", minDuration + "");
        }

        if (maxDuration != null) {
            addToParames(params, "maxDuration", maxDuration + "");
        }

        if (ratingType != null) {
            addToParames(params, "ratingType", ratingType + "");
        }
    }

    @Override
    public String getPath() {
        return "/searchRallaToFeedPage";
    }

    Integer   pageIndex;
    Integer   pageSize;
    String    part;
    Integer   minDuration;
    Integer   maxDuration;
    Integer   ratingType;
}
