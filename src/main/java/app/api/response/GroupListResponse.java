/*
 * Returns three independent lists: Group entries, GroupStat entries and hot Long ids. Nothing here
 * ties them together, so any pairing by position or id is up to whoever fills or reads them.
 */
package app.api.response;

import app.model.Group;
import app.model.GroupStat;
import java.util.List;

public class GroupListResponse extends BaseResponse{
	private List<GroupStat> groupStats;
	private List<Group> groups;
	private List<Long> hotIds;
	public List<GroupStat> getGroupStats() {
		return groupStats;
	}
	public List<Group> getGroups() {
		return groups;
	}
	public List<Long> getHotIds() {
		return hotIds;
	}
	public void setGroupStats(List<GroupStat> groupStats) {
		this.groupStats = groupStats;
	}
	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}
	public void setHotIds(List<Long> hotIds) {
		this.hotIds = hotIds;
	}
}
