/*
 * Holds a feed id and a praise id as primitive longs; both read as 0 until their setters run.
 */
package app.message.content;

public class FeedPraiseParams extends BaseParams {

	private long feedId;

	private long praiseId;

	public long getFeedId() {
		return feedId;
	}

	public long getPraiseId() {
		return praiseId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public void setPraiseId(long praiseId) {
		this.praiseId = praiseId;
	}
}
