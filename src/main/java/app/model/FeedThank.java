/*
 * Records one user's thank on a feed, identifying the feed by both its numeric id and its uuid.
 * Each record also carries a deleted flag and a creation time stored as a long, not a Date as in
 * CommentThank. isThanked turns the thank flag into a null-safe boolean.
 */
package app.model;

public class FeedThank extends BaseModel {

	/**
	 * A null record counts as not thanked. Only thank == 1 counts as thanked, so 0 or any other
	 * value reads as not thanked.
	 */
	public static boolean isThanked(FeedThank feedThank) {
		return feedThank != null && feedThank.getThank() == 1;
	}

	private long id;

	/* 圈子 id */
	private long feedId;

	/* 圈子的 uuid */
	private String feedUuid;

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
	private long createTime;

	/* 1-点赞，0-取消 */
	private int thank;

	public long getCreateTime() {
		return createTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public long getFeedId() {
		return feedId;
	}

	public String getFeedUuid() {
		return feedUuid;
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

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public void setFeedUuid(String feedUuid) {
		this.feedUuid = feedUuid;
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
