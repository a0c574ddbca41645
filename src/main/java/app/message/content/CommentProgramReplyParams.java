/*
 * Holds ids for a reply to a comment on a program: the comment id, an int program id, the target
 * comment id and the target user id.
 */
package app.message.content;

public class CommentProgramReplyParams extends BaseParams {

	private long commentId;

	private int programId;

	/**
	 * Boxed Long, so it can be null when no target comment is set, while the other three ids
	 * default to 0.
	 */
	private Long toCommentId;

	private long toUserId;

	public long getCommentId() {
		return commentId;
	}

	public int getProgramId() {
		return programId;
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

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public void setToCommentId(Long toCommentId) {
		this.toCommentId = toCommentId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

}
