/*
 * Sends a plan id and a begin and an end day number to "/getPlanReport" through the ServiceRequest
 * base.
 */
package app.api.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class GetPlanReport extends ServiceRequest {

	int planId;
	int beginDay;
	int endDay;

	public GetPlanReport(Context context, int planId, int beginDay, int endDay) {
		super(context);
		this.planId = planId;
		this.beginDay = beginDay;
		this.endDay = endDay;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// All three ints are always sent as decimal text; nothing here checks that beginDay is no
		// greater than endDay.
		BaseRequest.addToParames(params, "planId", "" + planId);
		BaseRequest.addToParames(params, "beginDay", "" + beginDay);
		BaseRequest.addToParames(params, "endDay", "" + endDay);
	}

	@Override
	public String getPath() {
		return "/getPlanReport";
	}

}
