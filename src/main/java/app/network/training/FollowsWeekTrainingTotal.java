/*
 * Describes a feed request to /followsWeekTrainingTotal that needs no arguments beyond the Context
 * it passes to FeedRequestBase.
 */
package app.network.training;

import android.content.Context;

import app.model.Pair;

import feed.FeedRequestBase;

import java.util.Set;

public class FollowsWeekTrainingTotal extends FeedRequestBase {
    public FollowsWeekTrainingTotal(Context context) {
        super(context);
    }

    /**
     * No parameters are added here, so the request sends only the path.
     */
    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {

    }

    @Override public String getPath() {
        return "/followsWeekTrainingTotal";
    }
}
