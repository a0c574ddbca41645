/*
 * Builds the parameters for creating a shop order from one or more product ids plus optional
 * source details. prepareParams writes one product_id entry per id. It then adds source keys read
 * from the FromSource and skips any that are null.
 */
package app.api.deviceorder;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import com.talrizo.core.data.FromSource;

import java.util.Collection;
import java.util.Set;

public class CreateOrderRequest extends EcBaseRequest {

    Collection<Long> productIds;
    FromSource fromInfo;

    public CreateOrderRequest(Context ctx, Collection<Long> productIds, FromSource fromInfo) {
        super(ctx);
        this.productIds = productIds;
        this.fromInfo = fromInfo;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null or empty collection adds no product_id key at all.
        if(productIds != null) {
            for(Long productId : productIds)
                BaseRequest.addToParames(params, "product_id", "" + productId);
        }

        if(fromInfo != null) {
            // from and from_id are sent only when the source type is nonzero, while feed_id and
            // feed_author_id below are checked on their own. For example, type 0 with feed id 5
            // sends only feed_id=5.
            if(fromInfo.getFromType() != 0) {
                BaseRequest.addToParames(params, "from", "" + fromInfo.getFromType());
                if(fromInfo.getFromId() != null)
                    BaseRequest.addToParames(params, "from_id", "" + fromInfo.getFromId());
            }
            if(fromInfo.getFeedId() != null) {
                BaseRequest.addToParames(params, "feed_id", "" + fromInfo.getFeedId());
            }
            if(fromInfo.getFromUserId() != null) {
                BaseRequest.addToParames(params, "feed_author_id", "" + fromInfo.getFromUserId());
            }
        }
    }

    @Override
    public String getPath() {
        return "/order";
    }
}
