/*
 * Returns a list of RecommendUser entries under recommendUsers with the inherited status and
 * message fields.
 */
package app.api.response;

import java.util.List;

public class RecommendUsersResponse extends BaseResponse {

	private List<RecommendUser> recommendUsers;

	public List<RecommendUser> getRecommendUsers() {
		return recommendUsers;
	}

	public void setRecommendUsers(List<RecommendUser> recommendUsers) {
		this.recommendUsers = recommendUsers;
	}
}
