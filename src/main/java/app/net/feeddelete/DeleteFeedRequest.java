/*
 * Sends feed_id and user_Id to "/delFeed". Both are copied as primitives from the Feed in the
 * constructor, so later changes to that Feed do not reach the request, and a null feed throws
 * there.
 */
package app.net.feeddelete;

import android.content.Context;

import app.model.Feed;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class DeleteFeedRequest extends SnsRequestBase {

    private long feedId;
    private long userId;
    public DeleteFeedRequest(Context context, Feed feed) {
        super(context);
        this.feedId = feed.getId();
        this.userId = feed.getUserId();
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String, String>("feed_id", feedId + ""));
        params.add(new Pair<String, String>("user_Id", userId + ""));

    }

    @Override
    public String getPath() {
        return "/delFeed";
    }
}
