package app.model;

/**
 * Membership of a user in a group.
 */
public class GroupUser extends BaseModel {
	/**
	 * Holds only the two ids; no role or time of membership is kept.
	 */
	private long groupId;
	private long userId;

	public long getGroupId() {
		return groupId;
	}

	public long getUserId() {
		return userId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
