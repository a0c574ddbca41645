/*
 * Wraps a single device order, of type PayOrder2, in the common response envelope.
 */
package app.api.response;

import app.model.PayOrder2;

public class DeviceOrderResponse extends BaseResponse {

	private PayOrder2 deviceOrder;

	public PayOrder2 getDeviceOrder() {
		return deviceOrder;
	}

	public void setDeviceOrder(PayOrder2 deviceOrder) {
		this.deviceOrder = deviceOrder;
	}

}
