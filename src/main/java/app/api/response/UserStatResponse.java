/*
 * Returns a UserProfile together with a TrainingLevel under stat; the two are set separately and
 * either may be null.
 */
package app.api.response;

import app.model.TrainingLevel;
import app.model.UserProfile;

public class UserStatResponse extends BaseResponse {

	private TrainingLevel stat;

	private UserProfile user;

	public TrainingLevel getStat() {
		return stat;
	}

	public UserProfile getUser() {
		return user;
	}

	public void setStat(TrainingLevel stat) {
		this.stat = stat;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

}
