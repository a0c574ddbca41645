/*
 * Holds three ids for a message, a comment id, a feed id and a praise id, all primitive longs that
 * read as 0 if never set.
 */
package app.message.content;

public class CommentFeedPraiseParams extends BaseParams {

	private long commentId;

	private long feedId;

	private long praiseId;

	public long getCommentId() {
		return commentId;
	}

	public long getFeedId() {
		return feedId;
	}

	public long getPraiseId() {
		return praiseId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public void setPraiseId(long praiseId) {
		this.praiseId = praiseId;
	}
}
