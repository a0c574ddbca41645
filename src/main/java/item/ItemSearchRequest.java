/*
 * Paged item search. The query text, the page index and the page size are sent on every request,
 * with the two ints converted to decimal text.
 */
package item;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class ItemSearchRequest extends MallBaseRequest {

    String query;

    int pageIndex;
    int pageSize;

    public ItemSearchRequest(Context context, String query, int pageIndex, int pageSize) {
        super(context);
        this.query = query;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The query is added as given. The page values are ints and so always have a value: page 0
        // with size 20 sends "0" and "20".
        BaseRequest.addToParames(params, "query", this.query);

        BaseRequest.addToParames(params, "page_index", ""+this.pageIndex);
        BaseRequest.addToParames(params, "page_size", ""+this.pageSize);
    }

    @Override
    public String getPath() {
        return "/item/search";
    }
}
