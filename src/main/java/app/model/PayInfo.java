package app.model;

/**
 * Payment info for a QR code payment: the code to show.
 */
public class PayInfo extends BaseModel {
	/**
	 * Null until set; getQrCode returns it as stored.
	 */
	private String qrCode;

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
}
