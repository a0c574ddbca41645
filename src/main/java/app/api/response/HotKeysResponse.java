/*
 * Holds the server's list of hot search keys; keys stays null when the reply leaves the field out.
 */
package app.api.response;

import java.util.List;

/**
 * Hot search keys.
 */
public class HotKeysResponse extends BaseResponse {
	private List<String> keys;

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}
}
