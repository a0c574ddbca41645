/*
 * Response carrying a length, a TrainingLevel under trainingStat, and a userTrainingId.
 */
package app.api.response;

import app.model.TrainingLevel;

public class UserTrainingResponse extends BaseResponse{

	/**
	 * The primitive length and userTrainingId read 0 when unset, while trainingStat reads null.
	 */
	private int length;

	private TrainingLevel trainingStat;

	private long userTrainingId;

	public int getLength() {
		return length;
	}

	public TrainingLevel getTrainingStat() {
		return trainingStat;
	}

	public long getUserTrainingId() {
		return userTrainingId;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setTrainingStat(TrainingLevel trainingStat) {
		this.trainingStat = trainingStat;
	}

	public void setUserTrainingId(long userTrainingId) {
		this.userTrainingId = userTrainingId;
	}



}
