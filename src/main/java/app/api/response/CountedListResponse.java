/*
 * Response pairing a list of FeedTagUser entries with a total count.
 */
package app.api.response;

import java.util.List;

import app.model.FeedTagUser;

/**
 * feed后面点赞列表
 *
 */
public class CountedListResponse extends BaseResponse{

	private List<FeedTagUser> data;

	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int total;

	public List<FeedTagUser> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public void setData(List<FeedTagUser> data) {
		this.data = data;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
