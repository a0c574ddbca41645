/*
 * Carries one PaymentParams object, exposed under the huaWeiPaymentInfo property, in the common
 * status and message envelope.
 */
package app.api.response;

import app.payment.PaymentParams;

public class HuaWeiPaymentResponse extends BaseResponse {

	private PaymentParams huaWeiPaymentInfo;

	public PaymentParams getHuaWeiPaymentInfo() {
		return huaWeiPaymentInfo;
	}

	public void setHuaWeiPaymentInfo(PaymentParams huaWeiPaymentInfo) {
		this.huaWeiPaymentInfo = huaWeiPaymentInfo;
	}

}
