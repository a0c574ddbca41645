/*
 * Fetches group topic comments for a collection of ids from /getGroupTopicCommentByIds, sending
 * each id as a separate id parameter on the FeedRequestBase family.
 */
package app.group.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

// 根据组话题评论id集合获取评论
public class GetGroupTopicCommentsByIdsRequest extends FeedRequestBase {

    private Collection<Long> commentIds;

    public GetGroupTopicCommentsByIdsRequest(Context context, Collection<Long> commentIds) {
        super(context);
        this.commentIds = commentIds;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null collection returns early with no parameters; ids 4 and 8 give id=4 and id=8.
        if (commentIds == null) return;
        for (Long l : commentIds) {
            BaseRequest.addToParames(params, "id", l + "");
        }
    }

    @Override
    public String getPath() {
        return "/getGroupTopicCommentByIds";
    }


}
