/*
 * Counters for views, favourites, praises and comments, keyed by an int infoId. The class has
 * getters and setters only and no logic of its own.
 */
package app.model;

public class InfoStats extends BaseModel {

	private int infoId;
	/**
	 * Counts are longs, so they can grow past the int range; nothing here stops a value from being
	 * negative.
	 */
	private long viewCount;
	private long favCount;
	private long praiseCount;
	private long commentCount;

	public long getCommentCount() {
		return commentCount;
	}
	public long getFavCount() {
		return favCount;
	}
	public int getInfoId() {
		return infoId;
	}
	public long getPraiseCount() {
		return praiseCount;
	}
	public long getViewCount() {
		return viewCount;
	}
	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}
	public void setFavCount(long favCount) {
		this.favCount = favCount;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	public void setPraiseCount(long praiseCount) {
		this.praiseCount = praiseCount;
	}
	public void setViewCount(long viewCount) {
		this.viewCount = viewCount;
	}
	
	
}
