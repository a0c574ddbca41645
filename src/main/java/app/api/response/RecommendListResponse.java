/*
 * Carries a list of user program settings under the name recommends; the setter stores the given
 * list reference and the getter returns it.
 */
package app.api.response;

import app.model.UserProgramSettings;
import java.util.List;

public class RecommendListResponse extends BaseResponse {

	private List<UserProgramSettings> recommends;

	public List<UserProgramSettings> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<UserProgramSettings> recommends) {
		this.recommends = recommends;
	}

}
