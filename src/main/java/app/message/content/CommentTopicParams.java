/*
 * Holds a comment id and a topic id as primitive longs, each 0 until its setter is called.
 */
package app.message.content;

public class CommentTopicParams extends BaseParams {
	private long commentId;

	private long topicId;

	public long getCommentId() {
		return commentId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
}
