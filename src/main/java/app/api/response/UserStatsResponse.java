/*
 * Response wrapping a list of UserSocialInfo entries under userStats, null until set and passed
 * through by reference.
 */
package app.api.response;

import java.util.List;

import app.model.UserSocialInfo;

/**
 * 用户运动数据列表
 *
 */
public class UserStatsResponse extends BaseResponse{

	private List<UserSocialInfo> userStats;

	public UserStatsResponse() {
	}

	public List<UserSocialInfo> getUserStats() {
		return userStats;
	}

	public void setUserStats(List<UserSocialInfo> userStats) {
		this.userStats = userStats;
	}

}
