/*
 * Holds an int feed id and a sender id; senderId starts with a fixed default value unless
 * setSenderId replaces it.
 */
package app.message.content;

public class FeedSenderParams extends BaseParams {

	private int feedId;

	private long senderId = 246103L;

	public int getFeedId() {
		return feedId;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}
}
