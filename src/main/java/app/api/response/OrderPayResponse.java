/*
 * Returns two plain strings, outTradeNo and extra, on top of the inherited status and message
 * fields.
 */
package app.api.response;

public class OrderPayResponse extends BaseResponse {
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
