/*
 * Wraps one UserSocialInfo, exposed as userStat, in the response envelope.
 */
package app.api.response;

import app.model.UserSocialInfo;

public class UserStatusResponse extends BaseResponse {

	private UserSocialInfo userStat;

	public UserSocialInfo getUserStat() {
		return userStat;
	}

	public void setUserStat(UserSocialInfo userStat) {
		this.userStat = userStat;
	}
}
