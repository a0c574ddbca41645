/*
 * Holds a feed id as a long and a points count as an int, both 0 until set.
 */
package app.message.content;

public class FeedPointsParams extends BaseParams {

	private long feedId;

	private int points;

	public long getFeedId() {
		return feedId;
	}

	public int getPoints() {
		return points;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
