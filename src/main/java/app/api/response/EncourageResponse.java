/*
 * Wraps a single Encourage object in the common status and message envelope.
 */
package app.api.response;

import app.model.Encourage;

public class EncourageResponse extends BaseResponse {

	private Encourage encourage;

	public Encourage getEncourage() {
		return encourage;
	}

	public void setEncourage(Encourage encourage) {
		this.encourage = encourage;
	}

}
