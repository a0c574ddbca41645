/*
 * Builds the query for the next page of messages at "/loadMoreMessages", filtered by any number of
 * message types.
 */
package app.net.request.message;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;

import feed.FeedRequestBase;

import java.util.Set;

public class LoadMoreMessagesRequest extends FeedRequestBase {

    private int[] types;

    private long lastId;

    private int pageSize;

    public LoadMoreMessagesRequest(Context context, int[] types, long lastId, int pageSize) {
        super(context);
        this.types = types;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        // Each type is added by its own addToParames call under the same key, so {1, 3} gives
        // type=1 and type=3. A null array sends no type filter.
        if(types!=null) {
            int len = types.length;
            for (int i = 0; i < len; i++) {
                BaseRequest.addToParames(kps, "type", types[i]+"");
            }
        }

        // The paging values are always sent, zero included.
        kps.add(new Pair<String, String>("last_id", lastId+""));
        kps.add(new Pair<String, String>("page_size", pageSize +""));
    }

    @Override
    public String getPath() {
        return "/loadMoreMessages";
    }
}
