/*
 * Holds one user's thank state for one comment, with a deleted flag and a creation Date, and
 * offers isThanked so callers can test the flag without their own null check.
 */
package app.model;

import java.util.Date;

public class CommentThank extends BaseModel {

	/**
	 * A null record, or any thank value other than 1 (such as 0 or 2), counts as not thanked.
	 */
	public static boolean isThanked(CommentThank cm) {
		return (cm != null) && cm.getThank() == 1;
	}

	private long id;

	private long commentId;

	/**
	 * 用户 id
	 */
	private long userId;

	/**
	 * 0-正常，1-删除
	 */
	private int deleted;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * isThanked reads this flag; the setter accepts any int.
	 */
	private int thank;

	public long getCommentId() {
		return commentId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public long getId() {
		return id;
	}

	public int getThank() {
		return thank;
	}

	public long getUserId() {
		return userId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setThank(int thank) {
		this.thank = thank;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
