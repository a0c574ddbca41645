/*
 * Wraps one PayOrder, a type distinct from PayOrder2, in the response envelope.
 */
package app.api.response;

import app.model.PayOrder;

public class OrderResponse extends BaseResponse {

	private PayOrder order;

	public PayOrder getOrder() {
		return order;
	}

	public void setOrder(PayOrder order) {
		this.order = order;
	}

}
