/*
 * Signals the start of training for a feed through SnsRequestBase. Both ids are stored as
 * primitive longs at construction.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

/**
 * Sends feed_id and st_id to /startRallaToTraining; ExitTrainingRequest sends the same two keys.
 */
public class StartTrainingRequest extends SnsRequestBase {

    long feedId;
    long stId;

    public StartTrainingRequest(Context ctx, long feedId, long stId) {
        super(ctx);
        this.feedId = feedId;
        this.stId = stId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Both ids are sent on every call, so an id left at 0 arrives as "0" rather than being
        // omitted.
        addToParames(params, "feed_id", feedId + "");
        addToParames(params, "st_id", stId + "");
    }

    @Override
    public String getPath() {
        return "/startRallaToTraining";
    }
}
