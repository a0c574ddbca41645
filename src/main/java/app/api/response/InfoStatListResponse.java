/*
 * Carries a list of InfoStats entries together with the inherited status, message and point
 * fields.
 */
package app.api.response;

import app.model.InfoStats;
import java.util.List;

public class InfoStatListResponse extends BaseResponse {
	private List<InfoStats> infoStats;

	public List<InfoStats> getInfoStats() {
		return infoStats;
	}

	public void setInfoStats(List<InfoStats> infoStats) {
		this.infoStats = infoStats;
	}
}
