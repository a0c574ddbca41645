/*
 * Deprecated payment-info request that sends one order_id to /getTclTvPaymentInfo. Its parameters
 * match TclTvPaymentInfo2Request, and only the path differs.
 */
package app.api.tv.order;

import android.content.Context;

import app.net.api.shop.EcBaseRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.util.Set;

@Deprecated
public class TclTvPaymentInfoRequest extends EcBaseRequest {

    long orderId;

    public TclTvPaymentInfoRequest(Context context, long orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // Zero is not treated specially and is sent as "0".
        BaseRequest.addToParames(parames, "order_id", ""+orderId);
    }

    @Override
    public String getPath() {
        return "/getTclTvPaymentInfo";
    }
}
