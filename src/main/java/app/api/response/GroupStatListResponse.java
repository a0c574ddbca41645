/*
 * Wraps a list of group statistics in a response, storing and returning the list reference
 * unchanged.
 */
package app.api.response;

import app.model.GroupStat;
import java.util.List;

public class GroupStatListResponse extends BaseResponse{
	
	private List<GroupStat> groupStats;

	public List<GroupStat> getGroupStats() {
		return groupStats;
	}

	public void setGroupStats(List<GroupStat> groupStats) {
		this.groupStats = groupStats;
	}
	
}
