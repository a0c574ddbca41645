/*
 * Carries a message text and an rfUrl string, both set and read through plain accessors.
 */
package app.model;

public class Message2 extends BaseModel {
	private String message;
	private String rfUrl;

	public String getMessage() {
		return message;
	}
	public String getRfUrl() {
		return rfUrl;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setRfUrl(String rfUrl) {
		this.rfUrl = rfUrl;
	}
}
