/*
 * Fetches a single sku by its int id, which is sent as decimal text under "id" to the sku
 * endpoint.
 */
package item;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class SkuGetRequest extends MallBaseRequest {

    int skuId;

    public SkuGetRequest(Context context, int skuId) {
        super(context);
        this.skuId = skuId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "id", ""+this.skuId);
    }

    @Override
    public String getPath() {
        return "/sku/get";
    }
}
