/*
 * Loads one page of a feed's comments by page index and size, with an optional feed id, type and
 * hot value added only when set.
 */
package feed.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class LoadCommentPageRequest extends SnsRequestBase {

    private Long feedId;
    private int pageIndex;
    private int pageSize;
    Integer type;
    private String hot;

    public LoadCommentPageRequest(Context context, Long feedId, int pageIndex, int pageSize, Integer type, String hot) {
        super(context);
        this.feedId = feedId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type = type;
        this.hot = hot;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // feed_id is left out when null, while page_index and page_size are primitives and are
        // always sent.
        if (this.feedId != null) {
            params.add(new Pair<String, String>("feed_id", "" + this.feedId));
        }
        params.add(new Pair<String, String>("page_index", "" + this.pageIndex));
        params.add(new Pair<String, String>("page_size", "" + this.pageSize));

        // type is added only when non-null, so leaving it null omits the key.
        if (type != null) {
            BaseRequest.addToParames(params, "type", "" + type);
        }

        // A null hot omits the key entirely, so the text "null" is never sent for it.
        if (this.hot != null) {
            params.add(new Pair<String, String>("hot", "" + this.hot));
        }
    }

    @Override
    public String getPath() {
        return "/loadFeedCommentPage";
    }

}
