/*
 * Cancels a like on a group topic comment via /cancelPraiseTopicComment, sending only the comment
 * id under the key id.
 */
package app.group.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

// 取消点赞组话题评论
public class CancelPraiseCommentRequest extends SnsRequestBase {

    long commentId;

    public CancelPraiseCommentRequest(Context context, long commentId) {
        super(context);
        this.commentId=commentId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Unlike PraiseTopicCommentRequest, this sends no topic id and no comment author id.
        BaseRequest.addToParames(params,"id",commentId+"");
    }

    @Override
    public String getPath() {
        return "/cancelPraiseTopicComment";
    }

}
