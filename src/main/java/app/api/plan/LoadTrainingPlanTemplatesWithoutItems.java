/*
 * Requests "/loadTrainingPlanTemplatesWithoutItems" with no parameters; prepareParams is empty, so
 * this class puts nothing into the set.
 */
package app.api.plan;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class LoadTrainingPlanTemplatesWithoutItems extends ServiceRequest {

	public LoadTrainingPlanTemplatesWithoutItems(Context context) {
		super(context);
	}

	@Override
	public String getPath() {
		return "/loadTrainingPlanTemplatesWithoutItems";
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
	}

}
