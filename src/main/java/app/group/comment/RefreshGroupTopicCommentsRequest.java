/*
 * Refreshes a group topic's comments from /refreshGroupTopicComments, sending the topic id and
 * page size; the load-more variant adds last_id to these same keys.
 */
package app.group.comment;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class RefreshGroupTopicCommentsRequest extends FeedRequestBase {
    //话题ID
    private long topicId;
    //每页结果数
    private int pageSize;

    public RefreshGroupTopicCommentsRequest(Context context, long topicId, int pageSize) {
        super(context);
        this.topicId = topicId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Both values are sent as decimal text, including when they are zero.
        params.add(new Pair<>("topic_id", topicId + ""));
        params.add(new Pair<>("page_size", pageSize + ""));
    }

    @Override
    public String getPath() {
        return "/refreshGroupTopicComments";
    }

}
