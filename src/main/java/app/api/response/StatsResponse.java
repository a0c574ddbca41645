/*
 * Response wrapping a list of this package's VideoRecord entries under stats, stored as given.
 */
package app.api.response;

import java.util.List;

import app.model.VideoRecord;

/**
 * 健康运动列表
 *
 */
public class StatsResponse extends BaseResponse{

	private List<VideoRecord> stats;

	public StatsResponse() {
	}

	public List<VideoRecord> getStats() {
		return stats;
	}

	public void setStats(List<VideoRecord> stats) {
		this.stats = stats;
	}

}
