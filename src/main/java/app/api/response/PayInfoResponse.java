/*
 * Wraps one PayInfo object, under the field and accessor name paynfo, in a response.
 */
package app.api.response;

import app.model.PayInfo;

public class PayInfoResponse extends BaseResponse {

	private PayInfo paynfo;

	public PayInfo getPaynfo() {
		return paynfo;
	}

	public void setPaynfo(PayInfo paynfo) {
		this.paynfo = paynfo;
	}

}
