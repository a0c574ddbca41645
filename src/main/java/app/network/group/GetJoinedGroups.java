/*
 * Builds a feed request for /getJoinedGroups whose only parameter is the user id stored by the
 * constructor.
 */
package app.network.group;

import android.content.Context;

import app.model.Pair;

import feed.FeedRequestBase;

import java.util.Set;

public class GetJoinedGroups extends FeedRequestBase {

    private long userId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // Concatenation turns the primitive long into decimal text, so a userId of 0 is still sent
        // as "0" rather than left out.
        parameters.add(new Pair<>("user_id", "" + userId));
    }

    @Override     public String getPath() {
        return "/getJoinedGroups";
    }

    public GetJoinedGroups(Context context, long userId) {
        super(context);
        this.userId = userId;
    }
}
