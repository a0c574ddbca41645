/*
 * Loads a page of comments for a topic from /loadTopicCommentPage, paging by page index and size
 * rather than by a last id, with an optional hot value passed through as text.
 */
package app.group.comment;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

// 根据话题id获取话题下的评论
public class LoadTopicCommentPageRequest extends SnsRequestBase {


    //话题id
    private Long topicId;
    //起始页码
    private int pageIndex;
    //每页条目数
    private int pageSize;
    //按热门获取评论
    String hot;

    public LoadTopicCommentPageRequest(final Context context, Long topicId, int pageIndex, int pageSize, String hot) {
        super(context);
        this.topicId = topicId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.hot = hot;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null topicId omits topic_id, but the paging keys are still sent.
        if (topicId != null) {
            params.add(new Pair<>("topic_id", topicId + ""));
        }
        params.add(new Pair<>("page_index", pageIndex + ""));
        params.add(new Pair<>("page_size", pageSize + ""));
        // hot is sent verbatim whenever it is non-null, so even an empty string is sent.
        if (hot != null) {
            params.add(new Pair<>("hot", hot));
        }
    }

    @Override
    public String getPath() {
        return "/loadTopicCommentPage";
    }


}
