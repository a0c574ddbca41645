/*
 * Fetches Domy payment info for one order: prepareParams sends the order id together with the
 * caller's cash amount, and getPath returns the fixed endpoint.
 */
package app.pay.domy;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class DomyPaymentInfoRequest extends EcBaseRequest {

	long orderId;
	String cashAmt;

	public DomyPaymentInfoRequest(Context context, long orderId, String cashAmt) {
		super(context);
		this.orderId = orderId;
		this.cashAmt = cashAmt;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "order_id", orderId + "");
		// The amount is kept as a string and forwarded as given, so its format is decided by the
		// caller.
		BaseRequest.addToParames(params, "cashAmt", cashAmt + "");
	}

	@Override
	public String getPath() {
		return "/getDomyPaymentInfo";
	}

}
