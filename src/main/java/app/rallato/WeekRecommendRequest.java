/*
 * Needs only a context for FeedRequestBase. Its path is constant, so every instance contributes an
 * identical request from this class's side.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

/**
 * Calls /recommendWeekRallaTo and adds no parameters of its own.
 */
public class WeekRecommendRequest extends FeedRequestBase {

    public WeekRecommendRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public String getPath() {
        return "/recommendWeekRallaTo";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }
}
