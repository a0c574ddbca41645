/*
 * Builds a feed request for /loadMorePraiseTopic that pages onward from lastId, with optional
 * topic and user filters.
 */
package app.network.topic;

import android.content.Context;

import app.model.Pair;

import feed.FeedRequestBase;

import java.util.Set;

public class LoadMorePraiseTopic extends FeedRequestBase {

    private Long topicId;

    private Long userId;
    private long lastId;
    private int pageSize;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {

        // topic_id and user_id are each sent only when non-null, so either filter, both or neither
        // may apply.
        if (topicId != null) {
            parameters.add(new Pair<>("topic_id", "" + topicId));
        }
        if (userId != null) {
            parameters.add(new Pair<>("user_id", "" + userId));
        }
        // last_id and page_size are always sent. A lastId of 0 still goes out as "0", since the
        // primitive cannot be null.
        parameters.add(new Pair<>("last_id", "" + lastId));
        parameters.add(new Pair<>("page_size", "" + pageSize));
    }

    @Override     public String getPath() {
        return "/loadMorePraiseTopic";
    }

    public LoadMorePraiseTopic(Context context, Long topicId, Long userId, long lastId, int pageSize) {
        super(context);
        this.topicId = topicId;
        this.userId = userId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }
}
