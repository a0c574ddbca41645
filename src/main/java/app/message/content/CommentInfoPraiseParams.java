/*
 * Holds ids for a message: a comment id and a praise id as longs, and an info id as an int; all
 * read as 0 until set.
 */
package app.message.content;

public class CommentInfoPraiseParams extends BaseParams {
	private long commentId;
	private int infoId;
	private long praiseId;

	public long getCommentId() {
		return commentId;
	}

	public int getInfoId() {
		return infoId;
	}

	public long getPraiseId() {
		return praiseId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public void setPraiseId(long praiseId) {
		this.praiseId = praiseId;
	}

}
