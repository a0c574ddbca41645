/*
 * Wraps a single group statistics object in a response; it is null until the setter runs.
 */
package app.api.response;

import app.model.GroupStat;

public class GroupStatResponse extends BaseResponse {

	private GroupStat groupStat;

	public GroupStat getGroupStat() {
		return groupStat;
	}

	public void setGroupStat(GroupStat groupStat) {
		this.groupStat = groupStat;
	}
}
