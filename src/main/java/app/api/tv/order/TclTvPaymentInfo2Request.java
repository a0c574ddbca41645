/*
 * Payment-info request built on EcBaseRequest that sends one order_id to /getTclTvPaymentInfo2.
 */
package app.api.tv.order;

import android.content.Context;

import app.net.api.shop.EcBaseRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.util.Set;

public class TclTvPaymentInfo2Request extends EcBaseRequest {

    long orderId;

    public TclTvPaymentInfo2Request(Context context, long orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // The long id goes out as decimal text, so 1001 is sent as "1001". No check is made on its
        // value.
        BaseRequest.addToParames(parames, "order_id", ""+orderId);
    }

    @Override
    public String getPath() {
        return "/getTclTvPaymentInfo2";
    }
}
