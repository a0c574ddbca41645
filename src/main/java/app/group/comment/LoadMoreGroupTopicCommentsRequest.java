/*
 * Fetches the next page of a group topic's comments from /loadMoreGroupTopicComments, continuing
 * after lastId; RefreshGroupTopicCommentsRequest sends the same topic_id and page_size but no
 * last_id.
 */
package app.group.comment;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class LoadMoreGroupTopicCommentsRequest extends FeedRequestBase {
    //话题ID
    private long topicId;
    //最后一个话题评论ID
    private long lastId;
    //每页结果数
    private int pageSize;

    public LoadMoreGroupTopicCommentsRequest(Context context, long topicId, long lastId, int pageSize) {
        super(context);
        this.topicId = topicId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

        // All three values are always sent, so topic 50, last id 300 and size 10 give topic_id=50,
        // last_id=300 and page_size=10.
        params.add(new Pair<>("topic_id", topicId + ""));
        params.add(new Pair<>("last_id", lastId + ""));
        params.add(new Pair<>("page_size", pageSize + ""));
    }

    @Override
    public String getPath() {
        return "/loadMoreGroupTopicComments";
    }
}
