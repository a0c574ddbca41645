/*
 * Holds three long ids, comment, praise and topic, for a message; as primitives, each reads as 0
 * if its setter was never called.
 */
package app.message.content;

public class CommentPraiseTopicParams extends BaseParams {
	private long commentId;

	private long praiseId;

	private long topicId;

	public long getCommentId() {
		return commentId;
	}

	public long getPraiseId() {
		return praiseId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setPraiseId(long praiseId) {
		this.praiseId = praiseId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
}
