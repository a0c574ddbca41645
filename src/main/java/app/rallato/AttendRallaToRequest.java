/*
 * Gives FeedRequestBase a fixed attend-list path and at most one parameter, user_id, taken from
 * the boxed id stored at construction.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

/**
 * Lists entries from /listAttendRallaTo, optionally for one user.
 */
public class AttendRallaToRequest extends FeedRequestBase {

    public AttendRallaToRequest(Context ctx, Long userId) {
        super(ctx);
        this.userId = userId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The field is read into a local once, so the null check and the conversion see the same
        // value. A null id adds no pair, and an id of 42 is sent as "42".
        Long userId = this.userId;
        if (userId != null)
            addToParames(params, "user_id", userId + "");
    }

    @Override
    public String getPath() {
        return "/listAttendRallaTo";
    }

    Long userId;
}
