/*
 * Likes a group topic comment via /praiseTopicComment, sending the topic id, the comment id and
 * the comment author's user id, whereas CancelPraiseCommentRequest sends only the comment id.
 */
package app.group.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

// 点赞组话题评论
public class PraiseTopicCommentRequest extends SnsRequestBase {

    // 评论id
    private long commentId;
    // 评论人的用户id
    private long commentUserId;
    // 话题id
    private long topicId;

    /**
     * The arguments run topic id, comment id, then author id; the comment id is sent under the key
     * id, not comment_id.
     */
    public PraiseTopicCommentRequest(Context context, long topicId, long commentId, long commentUserId) {
        super(context);
        this.topicId = topicId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params,"topic_id",topicId+"");
        BaseRequest.addToParames(params, "id", commentId + "");
        BaseRequest.addToParames(params, "comment_user_id", commentUserId + "");
    }

    @Override
    public String getPath() {
        return "/praiseTopicComment";
    }

}
