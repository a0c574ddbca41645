package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

/**
 * Sends feed_id and st_id to /exitRallaToTraining; both are always sent, as decimal strings of
 * the primitive longs.
 */
public class ExitTrainingRequest extends SnsRequestBase {

    long feedId;
    long stId;

    public ExitTrainingRequest(Context ctx, long feedId, long stId) {
        super(ctx);
        this.feedId = feedId;
        this.stId = stId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Same two keys as StartTrainingRequest, so the pair must match.
        addToParames(params, "feed_id", feedId + "");
        addToParames(params, "st_id", stId + "");
    }

    @Override
    public String getPath() {
        return "/exitRallaToTraining";
    }
}
