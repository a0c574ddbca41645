/*
 * Plain bean that links a user to a feed tag by ids: id is the entry itself, tagId the tag and
 * userId the user.
 */
package app.model;

/**
 * A user's entry under a feed tag.
 */
public class FeedTagUser extends BaseModel {
	private long id;
	private long tagId;
	private long userId;

	public long getId() {
		return id;
	}

	public long getTagId() {
		return tagId;
	}

	public long getUserId() {
		return userId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
