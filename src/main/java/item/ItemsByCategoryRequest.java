/*
 * Lists the items in one category. The category id is sent as decimal text under the key "id", the
 * same key the item and sku lookups use.
 */
package item;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class ItemsByCategoryRequest extends MallBaseRequest {

    int categoryId;

    public ItemsByCategoryRequest(Context context, int categoryId) {
        super(context);
        this.categoryId = categoryId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "id", ""+this.categoryId);
    }

    @Override
    public String getPath() {
        return "/item/getByCategory";
    }
}
