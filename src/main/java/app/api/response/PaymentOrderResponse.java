/*
 * Carries four strings for a payment order response: a notify URL, an outTradeNo, a product id and
 * spid. All are plain properties that stay null until set, with no checks or formatting applied on
 * set or get.
 */
package app.api.response;

public class PaymentOrderResponse extends BaseResponse {

	private String notifyUrl;

	private String outTradeNo;

	private String productId;

	private String spid;

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getProductId() {
		return productId;
	}

	public String getSpid() {
		return spid;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}
}
