/*
 * Fetches one item by its int id, which prepareParams sends as decimal text under "id". For
 * example, 15 is sent as "15".
 */
package item;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class ItemGetRequest extends MallBaseRequest {

    int itemId;

    public ItemGetRequest(Context context, int itemId) {
        super(context);
        this.itemId = itemId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "id", ""+this.itemId);
    }

    @Override
    public String getPath() {
        return "/item/get";
    }
}
