/*
 * Response holding a single TrainingRecord as history, null until the setter runs.
 */
package app.api.response;

import app.model.TrainingRecord;

/**
 * 一条历史记录的响应
 *
 */
public class HistoryResponse extends BaseResponse{

	private TrainingRecord history;

	public TrainingRecord getHistory() {
		return history;
	}

	public void setHistory(TrainingRecord history) {
		this.history = history;
	}

}
