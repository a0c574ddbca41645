/*
 * Holds a comment id and a praise id as longs and a program id as an int for a message; each reads
 * as 0 until its setter runs.
 */
package app.message.content;

public class CommentPraiseProgramParams extends BaseParams {

	private long commentId;

	private long praiseId;

	private int programId;

	public long getCommentId() {
		return commentId;
	}

	public long getPraiseId() {
		return praiseId;
	}

	public int getProgramId() {
		return programId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setPraiseId(long praiseId) {
		this.praiseId = praiseId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

}
