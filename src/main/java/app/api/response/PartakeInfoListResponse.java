/*
 * Carries a list of PartakeInfoRecord entries under partakeInfos with the common status and
 * message fields.
 */
package app.api.response;

import app.model.PartakeInfoRecord;
import java.util.List;

public class PartakeInfoListResponse extends BaseResponse {
	private List<PartakeInfoRecord> partakeInfos;

	public List<PartakeInfoRecord> getPartakeInfos() {
		return partakeInfos;
	}

	public void setPartakeInfos(List<PartakeInfoRecord> partakeInfos) {
		this.partakeInfos = partakeInfos;
	}
}
