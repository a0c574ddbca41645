package app.message.content;

import app.model.BaseModel;

/**
 * Common part of a message's parsed content: the user the message is about.
 */
public class BaseParams extends BaseModel {
	/**
	 * Message.getUserId reads this when the message's own userId is 0.
	 */
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
