/*
 * Carries a list of RecommendUser entries; its shape is the same as the plural recommend users
 * response.
 */
package app.api.response;

import java.util.List;

public class RecommendUserPageResponse extends BaseResponse {

	private List<RecommendUser> recommendUsers;

	public List<RecommendUser> getRecommendUsers() {
		return recommendUsers;
	}

	public void setRecommendUsers(List<RecommendUser> recommendUsers) {
		this.recommendUsers = recommendUsers;
	}
}
