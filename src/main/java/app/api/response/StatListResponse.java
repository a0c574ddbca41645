/*
 * Wraps a list of program statistics as stats; the list is stored and returned as given.
 */
package app.api.response;

import app.model.ProgramStats;
import java.util.List;

public class StatListResponse extends BaseResponse {

	private List<ProgramStats> stats;

	public List<ProgramStats> getStats() {
		return stats;
	}

	public void setStats(List<ProgramStats> stats) {
		this.stats = stats;
	}
}
