/*
 * Looks up an item by a sku id. The int given to the constructor is sent as decimal text under the
 * key "id", for example 7 becomes "7".
 */
package item;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class ItemBySkuRequest extends MallBaseRequest {

    int itemId;

    public ItemBySkuRequest(Context context, int itemId) {
        super(context);
        this.itemId = itemId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "id", ""+this.itemId);
    }

    @Override
    public String getPath() {
        return "/item/getBySkuId";
    }
}
