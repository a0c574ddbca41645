/*
 * Loads one user's profile from /loadUserSnsProfile. The id is kept in a private primitive field
 * that the constructor sets once.
 */
package app.user;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class UserSnsProfileRequest extends FeedRequestBase {

    public UserSnsProfileRequest(Context ctx, long userId) {
        super(ctx);
        this.userId = userId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // user_id is sent on every call, so an id of 7 becomes "7".
        addToParames(params, "user_id", userId + "");
    }

    @Override
    public String getPath() {
        return "/loadUserSnsProfile";
    }

    private long userId;
}
