/*
 * Wraps one UserProfile, exposed as user, in the response envelope.
 */
package app.api.response;

import app.model.UserProfile;

public class UserResponse extends BaseResponse {

	private UserProfile user;

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}
}
