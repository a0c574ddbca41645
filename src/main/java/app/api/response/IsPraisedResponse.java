package app.api.response;

/**
 * Whether the current user has praised the item.
 */
public class IsPraisedResponse extends BaseResponse {
	/**
	 * Defaults to false, so a reply without the field reads as not praised.
	 */
	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
