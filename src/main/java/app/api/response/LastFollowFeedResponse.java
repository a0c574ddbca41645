/*
 * Response carrying one feed id as a primitive long, which reads 0 until the setter runs.
 */
package app.api.response;

/**
 * feed表的主键
 *
 */
public class LastFollowFeedResponse extends BaseResponse{

	private long lastFollowFeedId;

	public long getLastFollowFeedId() {
		return lastFollowFeedId;
	}

	public void setLastFollowFeedId(long lastFollowFeedId) {
		this.lastFollowFeedId = lastFollowFeedId;
	}

}
