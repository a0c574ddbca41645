/*
 * Fetches Hisense TV payment info for one order: prepareParams always sends the order id, adds the
 * package name only when one was given, and getPath returns the fixed endpoint.
 */
package app.pay.hisense;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class HisenseTvPaymentInfoRequest extends EcBaseRequest {

	private long orderId;
	private String packageName;

	public HisenseTvPaymentInfoRequest(Context context, long orderId, String packageName) {
		super(context);
		this.orderId = orderId;
		this.packageName = packageName;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "order_id", orderId + "");
		// With a null package name the package_name key is left out entirely, so the request
		// carries order_id alone.
		if(packageName!=null){
			BaseRequest.addToParames(params, "package_name", packageName);
		}
	}

	@Override
	public String getPath() {
		return "/getHisenseTvPaymentInfo";
	}

}
