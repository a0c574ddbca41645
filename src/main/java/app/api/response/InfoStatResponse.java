/*
 * Wraps one InfoStats object, exposed as infoStat, in the response envelope.
 */
package app.api.response;

import app.model.InfoStats;

public class InfoStatResponse extends BaseResponse {
	private InfoStats infoStat;

	public InfoStats getInfoStat() {
		return infoStat;
	}

	public void setInfoStat(InfoStats infoStat) {
		this.infoStat = infoStat;
	}
}
