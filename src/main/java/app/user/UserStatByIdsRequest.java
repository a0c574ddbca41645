package app.user;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

/**
 * The request from this class get all the statics for user ids in backend side.
 *
 */
public class UserStatByIdsRequest extends FeedRequestBase {

    /**
     * userIds is kept as passed, so later changes to the collection before prepareParams runs show
     * up in the request.
     */
    public UserStatByIdsRequest(Context ctx, Collection<Long> userIds) {
        super(ctx);
        this.userIds = userIds;
    }

    private Collection<Long> userIds;

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null collection sends no id keys; each id adds its own "id" pair, so one key may
        // repeat.
        if (userIds != null) {
            for (Long id : userIds) {
                // A null element in the collection is sent as the text "null".
                params.add(new Pair<>("id", id + ""));
            }
        }
    }

    @Override
    public String getPath() {
        return "/getUserStatByIds";
    }
}
