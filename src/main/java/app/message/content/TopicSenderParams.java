/*
 * Holds an int topic id and a sender id whose field starts at a fixed default until setSenderId
 * changes it.
 */
package app.message.content;

public class TopicSenderParams extends BaseParams {

	private long senderId = 246103L;

	private int topicId;

	public long getSenderId() {
		return senderId;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

}
