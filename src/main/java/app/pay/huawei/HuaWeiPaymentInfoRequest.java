/*
 * Fetches Huawei payment info for one order, with the tvMode flag set at construction picking one
 * of two endpoints; prepareParams sends the same order_id to either of them.
 */
package app.pay.huawei;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class HuaWeiPaymentInfoRequest extends EcBaseRequest {

	long orderId;
	boolean tvMode;
	
	public HuaWeiPaymentInfoRequest(Context context, long orderId) {
		super(context);
		this.orderId = orderId;
		// The two-argument constructor leaves tvMode false, so its requests go to
		// /getHuaWeiPaymentInfo.
		tvMode = false;
	}
	public HuaWeiPaymentInfoRequest(Context context, long orderId, boolean tvModel) {
		super(context);
		this.orderId = orderId;
		tvMode = tvModel;
	}
	@Override
	public String getPath() {
		// true selects the TV endpoint and false the standard one; the parameters do not change
		// with the mode.
		if(tvMode) {
			return "/getHuaWeiTvPaymentInfo";
		}else {
			return "/getHuaWeiPaymentInfo";
		}
	}
	
	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "order_id", orderId + "");
	}
}
