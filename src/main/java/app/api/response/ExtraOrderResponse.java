/*
 * Carries two strings for an order response, an extra value and an outTradeNo, each null until
 * set.
 */
package app.api.response;

public class ExtraOrderResponse extends BaseResponse {

	private String extra;

	private String outTradeNo;

	public String getExtra() {
		return extra;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
