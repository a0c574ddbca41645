/*
 * Holds a praise id and a topic id as primitive longs; both read as 0 until their setters are
 * called.
 */
package app.message.content;

public class PraiseTopicParams extends BaseParams {

	private long praiseId;

	private long topicId;

	public long getPraiseId() {
		return praiseId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setPraiseId(long praiseId) {
		this.praiseId = praiseId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
}
