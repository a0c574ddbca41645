/*
 * Payment-info request for /getTclTvPaymentInfoSub that sends an order id and, when one is given,
 * a coupon instance id.
 */
package app.api.tv.order;

import android.content.Context;

import app.net.api.shop.EcBaseRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.util.Set;

public class TclTvPaymentInfoSubRequest extends EcBaseRequest {

    long orderId;
    /**
     * Boxed so that null can mean no coupon, in which case coupon_inst_id is omitted. Any non-null
     * value is sent as its decimal text.
     */
    Long couponInstId;

    public TclTvPaymentInfoSubRequest(Context context, long orderId, Long couponInstId) {
        super(context);
        this.orderId = orderId;
        this.couponInstId = couponInstId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        BaseRequest.addToParames(parames, "order_id", ""+orderId);
        if(couponInstId!=null){
            BaseRequest.addToParames(parames, "coupon_inst_id", ""+couponInstId);
        }
    }

    @Override
    public String getPath() {
        return "/getTclTvPaymentInfoSub";
    }
}
