/*
 * Describes a feed request that fetches info comments by a group of ids, adding one "id" parameter
 * for each id in the collection's iteration order.
 */
package app.comment.info;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

public class GetInfoCommentsByIds extends FeedRequestBase {

    Collection<Long> commentIds;

    public GetInfoCommentsByIds(Context context, Collection<Long> ids) {
        super(context);
        this.commentIds = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null collection adds no parameters; a null element fails with NullPointerException
        // when the loop unboxes it to long.
        if(this.commentIds!=null){
            for(long id : this.commentIds){
                BaseRequest.addToParames(params, "id", ""+id);
            }
        }
    }

    @Override
    public String getPath() {
        return "/getInfoCommentByIds";
    }
}
