/*
 * Page of TrainingRecord entries with a total count and a last flag.
 */
package app.api.response;

import java.util.List;

import app.model.TrainingRecord;

public class PagedListResponse extends BaseResponse{

	private List<TrainingRecord> data;

	private Boolean last;

	private int total;

	public List<TrainingRecord> getData() {
		return data;
	}

	public Boolean getLast() {
		return last;
	}

	public int getTotal() {
		return total;
	}

	public void setData(List<TrainingRecord> data) {
		this.data = data;
	}

	/**
	 * Overrides the base setLast and writes this class's own last field, which getLast reads; a
	 * null argument is kept as null.
	 */
	@Override
	public void setLast(Boolean last) {
		this.last = last;
	}

	public void setTotal(int total) {
		this.total = total;
	}


}
