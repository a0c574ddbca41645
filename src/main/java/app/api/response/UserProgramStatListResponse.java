/*
 * Returns a list of StatItem entries under stats in the response envelope.
 */
package app.api.response;

import app.model.StatItem;
import java.util.List;

public class UserProgramStatListResponse extends BaseResponse{
	private List<StatItem> stats;

	public List<StatItem> getStats() {
		return stats;
	}

	public void setStats(List<StatItem> stats) {
		this.stats = stats;
	}
}
