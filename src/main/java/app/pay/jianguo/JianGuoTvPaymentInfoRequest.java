/*
 * Fetches JianGuo TV payment info for one order: prepareParams sends the order id together with a
 * price string supplied by the caller, and getPath returns the endpoint.
 */
package app.pay.jianguo;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class JianGuoTvPaymentInfoRequest extends EcBaseRequest {
	long orderId;
	String price;

	public JianGuoTvPaymentInfoRequest(Context context, long orderId, String price) {
		super(context);
		this.orderId = orderId;
		this.price = price;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "order_id", orderId + "");
		// The price is stored as text and forwarded without any parsing, so its format is decided
		// by the caller.
		BaseRequest.addToParames(params, "price", price + "");
	}

	@Override
	public String getPath() {
		return "/getJianGuoTvPaymentInfo";
	}

}
