/*
 * Requests payment information for one order from the path in getPath and sends only order_id. The
 * id is a primitive long, so it is always present and there are no optional keys.
 */
package app.api.pay.yueme;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class YuemePaymentInfoRequest extends EcBaseRequest {
    long orderId;

    public YuemePaymentInfoRequest(Context ctx, long orderId) {
        super(ctx);
        this.orderId = orderId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "order_id", "" + orderId);
    }

    @Override
    public String getPath() {
        return "/getYuemePaymentInfo";
    }


}
