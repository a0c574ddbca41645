/*
 * Tracks the highest follow feed id seen, since the setter keeps the larger of the new and current
 * values.
 */
package app.program;

import app.model.BaseModel;

public class FollowState extends BaseModel {

	private long lastFollowFeedId;

	public long getLastFollowFeedId() {
		return lastFollowFeedId;
	}

	public void setLastFollowFeedId(long lastFollowFeedId) {
		this.lastFollowFeedId = Math.max(lastFollowFeedId, this.lastFollowFeedId);
	}

}
