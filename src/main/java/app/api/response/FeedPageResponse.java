/*
 * Returns a page of feeds in data with a primitive total, which defaults to 0 rather than null
 * when unset.
 */
package app.api.response;

import app.model.Feed;
import java.util.List;

public class FeedPageResponse extends BaseResponse {

	private List<Feed> data;

	private int total;

	public List<Feed> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public void setData(List<Feed> data) {
		this.data = data;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
