/*
 * Wraps a list of reward items as medalList; the field has package access, unlike the private
 * fields elsewhere.
 */
package app.api.response;

import app.model.RewardItem;
import java.util.List;

public class MedalListResponse extends BaseResponse {

	List<RewardItem> medalList;

	public List<RewardItem> getMedalList() {
		return medalList;
	}

	public void setMedalList(List<RewardItem> medalList) {
		this.medalList = medalList;
	}
}
