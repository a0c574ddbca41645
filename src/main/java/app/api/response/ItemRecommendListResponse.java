/*
 * Carries a list of program goals under the name recommends, stored and returned as the same list
 * reference.
 */
package app.api.response;

import app.model.ProgramGoal;
import java.util.List;

public class ItemRecommendListResponse extends BaseResponse {

	private List<ProgramGoal> recommends;

	public List<ProgramGoal> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<ProgramGoal> recommends) {
		this.recommends = recommends;
	}

}
