/*
 * Wraps a list of daily records in a response; the list is stored and returned as given.
 */
package app.api.response;

import app.model.DailyRecord;
import java.util.List;

public class DataListResponse extends BaseResponse {

	private List<DailyRecord> data;

	public List<DailyRecord> getData() {
		return data;
	}

	public void setData(List<DailyRecord> data) {
		this.data = data;
	}
}
