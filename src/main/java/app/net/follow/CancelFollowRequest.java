/*
 * Request that stops following one user, sending that user's id as "user_id".
 */
package app.net.follow;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class CancelFollowRequest extends SnsRequestBase {
    private long userId;

    public CancelFollowRequest(Context context, long userId) {
        super(context);

        this.userId = userId;
    }

    @Override
    public String getPath() {
        return "/cancelFollow";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        // This adds the pair straight to the set instead of going through BaseRequest.addToParames
        // as most of the other requests do.
        pairs.add(new Pair<String, String>("user_id", userId + ""));
    }
}
