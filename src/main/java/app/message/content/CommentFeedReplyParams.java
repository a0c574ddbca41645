/*
 * Holds ids for a reply under a feed comment: the comment id, an int feed id, the target comment
 * id and the target user id.
 */
package app.message.content;

public class CommentFeedReplyParams extends BaseParams {

	private long commentId;

	private int feedId;

	/**
	 * toCommentId is a boxed Long, so it can stay null, while toUserId is a primitive that
	 * defaults to 0.
	 */
	private Long toCommentId;

	private long toUserId;

	public long getCommentId() {
		return commentId;
	}

	public int getFeedId() {
		return feedId;
	}

	public Long getToCommentId() {
		return toCommentId;
	}

	public long getToUserId() {
		return toUserId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}

	public void setToCommentId(Long toCommentId) {
		this.toCommentId = toCommentId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

}
