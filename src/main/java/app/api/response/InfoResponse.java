/*
 * Wraps a single InfoItem in the common response envelope.
 */
package app.api.response;

import app.model.InfoItem;

public class InfoResponse extends BaseResponse {
	private InfoItem info;

	public InfoItem getInfo() {
		return info;
	}

	public void setInfo(InfoItem info) {
		this.info = info;
	}
}
