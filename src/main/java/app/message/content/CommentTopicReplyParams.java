/*
 * Holds ids for a reply to a topic comment: the comment id, the target comment id, the target user
 * id and the topic id.
 */
package app.message.content;

public class CommentTopicReplyParams extends BaseParams {
	private long commentId;

	/**
	 * toCommentId and topicId are boxed Longs and may be null; commentId and toUserId are
	 * primitives that default to 0.
	 */
	private Long toCommentId;

	private long toUserId;

	private Long topicId;

	public long getCommentId() {
		return commentId;
	}

	public Long getToCommentId() {
		return toCommentId;
	}

	public long getToUserId() {
		return toUserId;
	}

	public Long getTopicId() {
		return topicId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setToCommentId(Long toCommentId) {
		this.toCommentId = toCommentId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}

}
