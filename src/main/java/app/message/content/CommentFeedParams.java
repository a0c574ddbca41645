/*
 * Holds a comment id and a feed id as primitive longs, so both read as 0 when never set.
 */
package app.message.content;

public class CommentFeedParams extends BaseParams {

	private long commentId;

	private long feedId;

	public long getCommentId() {
		return commentId;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

}
