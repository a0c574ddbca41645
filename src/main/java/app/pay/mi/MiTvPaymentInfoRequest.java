/*
 * Fetches Mi TV payment info for one order with an optional coupon instance: order_id is always
 * sent, and coupon_inst_id is added only when a coupon id was given.
 */
package app.pay.mi;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class MiTvPaymentInfoRequest extends EcBaseRequest {

	long orderId;
	/**
	 * Boxed Long, so null can mean no coupon.
	 */
	Long couponInstId;
	public MiTvPaymentInfoRequest(Context context,  long orderId,  Long couponInstId) {
		super(context);
		this.orderId = orderId;
		this.couponInstId = couponInstId;
	}
	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "order_id", orderId + "");
		// Without a coupon id only order_id is sent; a coupon id of 5 adds coupon_inst_id "5".
		if (couponInstId != null)
		{
			BaseRequest.addToParames(params, "coupon_inst_id", couponInstId +"");
		}
	}
	
	@Override
	public String getPath() {
		return "/getMiTvPaymentInfo";
	}

}
