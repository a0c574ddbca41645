/*
 * Carries a list of InfoRecord entries under infoFeeds together with the inherited status and
 * message fields.
 */
package app.api.response;

import app.model.InfoRecord;
import java.util.List;

public class InfoFeedListResponse extends BaseResponse {

	private List<InfoRecord> infoFeeds;

	public List<InfoRecord> getInfoFeeds() {
		return infoFeeds;
	}

	public void setInfoFeeds(List<InfoRecord> infoFeeds) {
		this.infoFeeds = infoFeeds;
	}
}
