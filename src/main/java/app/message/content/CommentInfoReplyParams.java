/*
 * Holds ids for a reply to a comment on an info item: the comment id, an int info id, the target
 * comment id and the target user id.
 */
package app.message.content;

public class CommentInfoReplyParams extends BaseParams{
	
	private long commentId;

	private int infoId;
	
	/**
	 * Boxed Long, so it stays null when unset; the other three ids are primitives that default to
	 * 0.
	 */
	private Long toCommentId;
	
	private long toUserId;

	public long getCommentId() {
		return commentId;
	}

	public int getInfoId() {
		return infoId;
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

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public void setToCommentId(Long toCommentId) {
		this.toCommentId = toCommentId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}
	
	
}
