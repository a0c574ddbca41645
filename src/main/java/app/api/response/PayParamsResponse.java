/*
 * Returns payment parameters as plain strings, appendAttr, cashAmt, chargingDuration, partnerId
 * and sign, on top of the inherited status and message fields.
 */
package app.api.response;

public class PayParamsResponse extends BaseResponse {

	private String appendAttr;

	private String cashAmt;

	/**
	 * Defaults to "-1" rather than null, so a response that never sets this field still reports
	 * that value.
	 */
	private String chargingDuration = "-1";

	private String partnerId;

	private String sign;

	public String getAppendAttr() {
		return appendAttr;
	}

	public String getCashAmt() {
		return cashAmt;
	}

	public String getChargingDuration() {
		return chargingDuration;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getSign() {
		return sign;
	}

	public void setAppendAttr(String appendAttr) {
		this.appendAttr = appendAttr;
	}

	public void setCashAmt(String cashAmt) {
		this.cashAmt = cashAmt;
	}

	public void setChargingDuration(String chargingDuration) {
		this.chargingDuration = chargingDuration;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
