package app.api.response;

import app.model.InfoRecord2;
import java.util.List;

/**
 * Response listing the info records the user has partaken in.
 */
public class PartakeInfoListResponse extends BaseResponse {
	private List<InfoRecord2> partakeInfos;

	public List<InfoRecord2> getPartakeInfos() {
		return partakeInfos;
	}

	public void setPartakeInfos(List<InfoRecord2> partakeInfos) {
		this.partakeInfos = partakeInfos;
	}
}
