/*
 * Builds a feed request for /refreshPraiseTopic that fetches the newest page of praise entries,
 * optionally narrowed by topic and by user.
 */
package app.network.topic;

import android.content.Context;

import app.model.Pair;

import feed.FeedRequestBase;

import java.util.Set;

public class RefreshPraiseTopic extends FeedRequestBase {

    private Long topicId;

    private Long userId;
    private int pageSize;
    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // Each filter is added only when its Long is non-null.
        if (topicId != null) {
            parameters.add(new Pair<>("topic_id", "" + topicId));
        }
        if (userId != null) {
            parameters.add(new Pair<>("user_id", "" + userId));
        }
        // Unlike LoadMorePraiseTopic, no last_id is sent, only page_size, which is sent even when
        // 0.
        parameters.add(new Pair<>("page_size", "" + pageSize));
    }

    @Override     public String getPath() {
        return "/refreshPraiseTopic";
    }

    public RefreshPraiseTopic(Context context, Long topicId, Long userId, int pageSize) {
        super(context);
        this.topicId = topicId;
        this.userId = userId;
        this.pageSize = pageSize;
    }
}
