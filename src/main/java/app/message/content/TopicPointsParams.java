/*
 * Holds a points count as an int and a topic id as a long, both 0 until set.
 */
package app.message.content;

public class TopicPointsParams extends BaseParams {
	private int points;

	private long topicId;

	public int getPoints() {
		return points;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
}
