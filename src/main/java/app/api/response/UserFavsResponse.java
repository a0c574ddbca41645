/*
 * Carries a list of UserInfoRecord entries under userFavs with the common response fields.
 */
package app.api.response;

import app.model.UserInfoRecord;
import java.util.List;

public class UserFavsResponse extends BaseResponse {

	private List<UserInfoRecord> userFavs;

	public List<UserInfoRecord> getUserFavs() {
		return userFavs;
	}

	public void setUserFavs(List<UserInfoRecord> userFavs) {
		this.userFavs = userFavs;
	}

}
