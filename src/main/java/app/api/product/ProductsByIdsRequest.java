/*
 * Shop-side request for /getProductByIds that sends each id as a separate id parameter.
 */
package app.api.product;

import android.content.Context;

import app.net.api.shop.EcApiRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.util.Collection;
import java.util.Set;

public class ProductsByIdsRequest extends EcApiRequest {

    Collection<Long> ids;

    public ProductsByIdsRequest(Context context, Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // A null collection sends no ids at all, and an empty one does the same.
        if(ids!=null) {
            for(Long l : ids){
                // A null element inside the collection is sent as the text null.
                BaseRequest.addToParames(parames, "id", ""+l);
            }
        }
    }

    @Override
    public String getPath() {
        return "/getProductByIds";
    }
}
