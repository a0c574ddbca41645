package app.api.response;

/**
 * Reply to a create request (comment, feed, check-in, plan, training, favourite): the id of the new record.
 */
public class AddTrainResponse extends BaseResponse {
	/**
	 * Reads as 0 when the reply carries no id, because a primitive long defaults to 0.
	 */
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
