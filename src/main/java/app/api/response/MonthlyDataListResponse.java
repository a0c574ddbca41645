/*
 * Returns a list of MonthlyRecord entries under the generic data property.
 */
package app.api.response;

import app.model.MonthlyRecord;
import java.util.List;

public class MonthlyDataListResponse extends BaseResponse{
	private List<MonthlyRecord> data;

	public List<MonthlyRecord> getData() {
		return data;
	}

	public void setData(List<MonthlyRecord> data) {
		this.data = data;
	}
	
}
