package app.client.core.model.response;

import app.api.response.BaseResponse;
import java.util.List;

/**
 * A page of the user's history on a program.
 */
public class ProgramHistoryResponse extends BaseResponse {
	/**
	 * Elements are untyped. Callers must know the record type they expect.
	 */
	private List<Object> histories;

	public List<Object> getHistories() {
		return histories;
	}

	public void setHistories(List<Object> histories) {
		this.histories = histories;
	}
}
