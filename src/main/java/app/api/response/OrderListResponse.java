/*
 * Carries a list of PayOrder2 orders in the common response envelope.
 */
package app.api.response;

import app.model.PayOrder2;
import java.util.List;

public class OrderListResponse extends BaseResponse {

	private List<PayOrder2> orders;

	public List<PayOrder2> getOrders() {
		return orders;
	}

	public void setOrders(List<PayOrder2> orders) {
		this.orders = orders;
	}

}
