package app.api.response;

/**
 * Login QR code: the URL that the QR image encodes.
 */
public class QrCodeResponse extends BaseResponse {
	/**
	 * Null when the reply carries no URL. Nothing here checks what it points to.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
