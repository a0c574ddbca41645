/*
 * Counters of plays, praises and comments, keyed by an int programId. The class has only getters
 * and setters and does not check any value.
 */
package app.model;

public class ProgramStats extends BaseModel {

	private int programId;
	/**
	 * Stored as a long; nothing here stops a count from being negative.
	 */
	private long playCount;
	private long praiseCount;
	private long commentCount;
	public long getCommentCount() {
		return commentCount;
	}
	public long getPlayCount() {
		return playCount;
	}
	public long getPraiseCount() {
		return praiseCount;
	}
	public int getProgramId() {
		return programId;
	}
	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}
	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}
	public void setPraiseCount(long praiseCount) {
		this.praiseCount = praiseCount;
	}
	public void setProgramId(int programId) {
		this.programId = programId;
	}
	
}
