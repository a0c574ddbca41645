/*
 * Holds two long ids, a feed id and a praiseFeedId, for a message; both read as 0 until their
 * setters are called.
 */
package app.message.content;

public class FeedPraiseFeedParams extends BaseParams {

	private long feedId;

	private long praiseFeedId;

	public long getFeedId() {
		return feedId;
	}

	public long getPraiseFeedId() {
		return praiseFeedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public void setPraiseFeedId(long praiseFeedId) {
		this.praiseFeedId = praiseFeedId;
	}

}
