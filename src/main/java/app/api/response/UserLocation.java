/*
 * Plain bean for a nearby-user entry, carrying only the user's id beyond what BaseModel holds.
 */
package app.api.response;

import app.model.BaseModel;

/**
 * A nearby user's location entry.
 */
public class UserLocation extends BaseModel {
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
