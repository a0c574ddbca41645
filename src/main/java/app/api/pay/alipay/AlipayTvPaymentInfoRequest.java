/*
 * Requests TV payment information for an order, optionally with a coupon instance. order_id is
 * always sent. coupon_inst_id is added only when a coupon id was given, so passing null leaves
 * that key out.
 */
package app.api.pay.alipay;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class AlipayTvPaymentInfoRequest extends EcBaseRequest {
    long orderId;
    Long couponInstId;

    public AlipayTvPaymentInfoRequest(Context ctx, long orderId, Long couponInstId) {
        super(ctx);
        this.orderId = orderId;
        this.couponInstId = couponInstId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "order_id", "" + orderId);
        if(couponInstId != null)
            BaseRequest.addToParames(params, "coupon_inst_id", "" + couponInstId);
    }

    @Override
    public String getPath() {
        return "/getAlipayTvPaymentInfo2";
    }

}
