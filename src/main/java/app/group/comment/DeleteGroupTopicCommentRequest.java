/*
 * Deletes one comment from a group topic via /delGroupTopicComment, sending the comment id and its
 * topic id.
 */
package app.group.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

// 删除组话题的评论
public class DeleteGroupTopicCommentRequest extends SnsRequestBase {

    // 评论id
    private long commentId;
    // 话题id
    private long topicId;

    /**
     * The arguments take the topic id first and then the comment id, the reverse of the order in
     * which the fields are declared.
     */
    public DeleteGroupTopicCommentRequest(Context context, long topicId, long commentId) {
        super(context);
        this.commentId = commentId;
        this.topicId = topicId;
    }


    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "comment_id", commentId + "");
        // The leading unary plus leaves topicId unchanged.
        BaseRequest.addToParames(params, "topic_id", +topicId + "");
    }

    @Override
    public String getPath() {
        return "/delGroupTopicComment";
    }

}
