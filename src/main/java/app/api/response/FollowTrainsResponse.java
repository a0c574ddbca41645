/*
 * Response wrapping a list of UserTrainingTime entries under followTrains; the setter keeps the
 * given list reference, so later changes to it show through the getter.
 */
package app.api.response;

import java.util.List;

import app.model.UserTrainingTime;

public class FollowTrainsResponse extends BaseResponse{

	private List<UserTrainingTime> followTrains;

	public FollowTrainsResponse() {
	}

	public List<UserTrainingTime> getFollowTrains() {
		return followTrains;
	}

	public void setFollowTrains(List<UserTrainingTime> followTrains) {
		this.followTrains = followTrains;
	}

}
