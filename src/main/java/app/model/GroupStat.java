/*
 * Carries per-group counters and a flag as a mutable bean. The setters store values as given,
 * without checking that counts are non-negative or that topicCountNew stays within topicCount.
 */
package app.model;

public class GroupStat extends BaseModel {

	private long groupId;
	private int memberCount;
	private int topicCount;
	private int topicCountNew;
	/**
	 * This is a primitive boolean, so it reads false until setFlagNew is called.
	 */
	private boolean flagNew;
	public long getGroupId() {
		return groupId;
	}
	public int getMemberCount() {
		return memberCount;
	}
	public int getTopicCount() {
		return topicCount;
	}
	public int getTopicCountNew() {
		return topicCountNew;
	}
	public boolean isFlagNew() {
		return flagNew;
	}
	public void setFlagNew(boolean flagNew) {
		this.flagNew = flagNew;
	}
	
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}
	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}
	public void setTopicCountNew(int topicCountNew) {
		this.topicCountNew = topicCountNew;
	}

	
}
