/*
 * Fetches Shafa payment info for one order: prepareParams sends only the order id as order_id, and
 * getPath returns the fixed endpoint.
 */
package app.pay.shafa;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class ShafaPaymentInfoRequest extends EcBaseRequest {

	long orderId;
	public ShafaPaymentInfoRequest(Context context,  long orderId) {
		super(context);
		this.orderId = orderId;
	}
	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Concatenating with the empty string gives the id's decimal text, so 4 becomes "4".
		BaseRequest.addToParames(params, "order_id", orderId+"");
	}
	
	@Override
	public String getPath() {
		return "/getShafaPaymentInfo";
	}

}
