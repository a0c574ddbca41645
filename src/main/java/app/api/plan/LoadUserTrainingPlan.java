/*
 * Requests "/loadUserTrainingPlan", either without an id or for one given plan id.
 */
package app.api.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class LoadUserTrainingPlan extends ServiceRequest {

	Integer planId;

	/**
	 * This constructor leaves planId null, so the request carries no "planId" parameter.
	 */
	public LoadUserTrainingPlan(Context context) {
		super(context);
	}

	public LoadUserTrainingPlan(Context context, Integer planId) {
		super(context);
		this.planId = planId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// The null check keeps the text "null" out of the request; a given id such as 12 is sent
		// as "12".
		if(planId !=null) {
			BaseRequest.addToParames(params, "planId", "" + planId);
		}
	}

	@Override
	public String getPath() {
		return "/loadUserTrainingPlan";
	}
}
