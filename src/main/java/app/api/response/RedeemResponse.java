/*
 * Wraps one RedeemResult in the common status and message envelope.
 */
package app.api.response;

import app.model.RedeemResult;

public class RedeemResponse extends BaseResponse {

	private RedeemResult redeemResult;

	public RedeemResult getRedeemResult() {
		return redeemResult;
	}

	public void setRedeemResult(RedeemResult redeemResult) {
		this.redeemResult = redeemResult;
	}

}
