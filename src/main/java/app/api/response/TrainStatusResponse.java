/*
 * Training status response with a labels string, a last rating and a train count, plus static
 * checks built on BaseResponse.isSuccess.
 */
package app.api.response;

public class TrainStatusResponse extends BaseResponse{

	private String labels;

	private int lastRating;

	private int trainCnt;

	/**
	 * True when isSuccess accepts the response and lastRating is above 0, so a rating of 0 gives
	 * false. The null check runs only after isSuccess has been called.
	 */
	public static final boolean hasRate(TrainStatusResponse trainingStateResponse) {
		return BaseResponse.isSuccess(trainingStateResponse) && trainingStateResponse != null && trainingStateResponse.getLastRating() > 0;
	}

	/**
	 * Same pattern with trainCnt: 0 gives false, while 1 or more gives true.
	 */
	public static final boolean hasStart(TrainStatusResponse trainingStateResponse) {
		return BaseResponse.isSuccess(trainingStateResponse) && trainingStateResponse != null && trainingStateResponse.getTrainCnt() >= 1;
	}

	public String getLabels() {
		return labels;
	}

	public int getLastRating() {
		return lastRating;
	}

	public int getTrainCnt() {
		return trainCnt;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public void setLastRating(int lastRating) {
		this.lastRating = lastRating;
	}

	public void setTrainCnt(int trainCnt) {
		this.trainCnt = trainCnt;
	}

}
