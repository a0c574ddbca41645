/*
 * Requests "/loadTrainingPlanTemplatesWithoutItems4Jftv"; it matches
 * LoadTrainingPlanTemplatesWithoutItems except for the path and adds no parameters of its own.
 */
package app.api.plan;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class LoadTrainingPlanTemplatesWithoutItems4Jftv extends ServiceRequest {

	public LoadTrainingPlanTemplatesWithoutItems4Jftv(Context context) {
		super(context);
	}

	@Override
	public String getPath() {
		return "/loadTrainingPlanTemplatesWithoutItems4Jftv";
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
	}

}
