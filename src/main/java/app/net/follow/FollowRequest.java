/*
 * Request that follows one or more users at once, adding a separate "user_id" pair for each id.
 */
package app.net.follow;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.List;
import java.util.Set;

public class FollowRequest extends SnsRequestBase {
    private Long[] userIds;

    public FollowRequest(Context context, List<Long> userIds) {
        super(context);

        // A null list throws NullPointerException here.
        this.userIds = userIds.toArray(new Long[0]);
    }

    public FollowRequest(Context context, Long... userIds) {
        super(context);

        this.userIds = userIds;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        if (userIds != null) {
            // Each Long is unboxed, so a null element throws NullPointerException; calling with no
            // ids sends no pairs.
            for (long userId : userIds) {
                pairs.add(new Pair<String, String>("user_id", userId + ""));
            }
        }
    }

    @Override
    public String getPath() {
        return "/follow";
    }

}
