/*
 * Returns a list of UserLocation entries, a type from this same package, in the response envelope.
 */
package app.api.response;

import java.util.List;

public class UserLocationsResponse extends BaseResponse {

	private List<UserLocation> userLocations;

	public List<UserLocation> getUserLocations() {
		return userLocations;
	}

	public void setUserLocations(List<UserLocation> userLocations) {
		this.userLocations = userLocations;
	}
}
