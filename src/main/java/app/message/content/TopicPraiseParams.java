/*
 * Holds two long ids, a topic id and a praiseTopicId, for a message; both read as 0 when their
 * setters are not called.
 */
package app.message.content;

public class TopicPraiseParams extends BaseParams {
	private long praiseTopicId;

	private long topicId;

	public long getPraiseTopicId() {
		return praiseTopicId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setPraiseTopicId(long praiseTopicId) {
		this.praiseTopicId = praiseTopicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

}
