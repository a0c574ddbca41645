package app.client.core.model.response;

import app.api.response.BaseResponse;
import java.util.List;

/**
 * Meditation plans, kept as the server sends them.
 */
public class MeditationPlansResponse extends BaseResponse {
	/**
	 * Elements are untyped, so callers cast each one themselves.
	 */
	private List<Object> plans;

	public List<Object> getPlans() {
		return plans;
	}

	public void setPlans(List<Object> plans) {
		this.plans = plans;
	}
}
