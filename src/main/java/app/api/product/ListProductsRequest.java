/*
 * Shop-side request, an EcApiRequest, for /listProducts filtered by one category id.
 */
package app.api.product;

import android.content.Context;

import app.net.api.shop.EcApiRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.util.Set;

public class ListProductsRequest extends EcApiRequest {

    long categoryId;

    public ListProductsRequest(Context context, long categoryId) {
        super(context);
        this.categoryId = categoryId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // The long is turned into text before BaseRequest.addToParames receives it, so 42 goes out
        // as "42" under category_id.
        BaseRequest.addToParames(parames, "category_id", ""+categoryId);
    }

    @Override
    public String getPath() {
        return "/listProducts";
    }
}
