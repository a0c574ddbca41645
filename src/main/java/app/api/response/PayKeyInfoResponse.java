/*
 * Carries two strings for a response, k and a payInfo string, each stored and returned as set.
 */
package app.api.response;

public class PayKeyInfoResponse extends BaseResponse {

	private String k;

	private String payInfo;

	public String getK() {
		return k;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setK(String k) {
		this.k = k;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

}
