/*
 * Carries the server's list of StageInfo trainings; each StageInfo parses its own steps when its
 * content is set.
 */
package app.model.stage.response;

import app.api.response.BaseResponse;
import app.model.stage.StageInfo;
import java.util.List;

/**
 * A list of structured trainings.
 */
public class TrainListResponse extends BaseResponse {
	private List<StageInfo> trainings;

	public List<StageInfo> getTrainings() {
		return trainings;
	}

	public void setTrainings(List<StageInfo> trainings) {
		this.trainings = trainings;
	}
}
