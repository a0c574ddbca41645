package app.api.response;

import java.util.List;

import app.model.StatItem;

/**
 * 健康运动列表
 *
 */
public class StatsResponse extends BaseResponse{

	private List<StatItem> stats;

	public StatsResponse() {
	}

	public List<StatItem> getStats() {
		return stats;
	}

	public void setStats(List<StatItem> stats) {
		this.stats = stats;
	}

}
