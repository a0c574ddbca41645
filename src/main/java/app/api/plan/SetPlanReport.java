/*
 * Submits to "/setPlanReport" through AuthServiceRequest the same three numbers that GetPlanReport
 * sends, plus one "photos" entry for each photo string.
 */
package app.api.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Collection;
import java.util.Set;

public class SetPlanReport extends AuthServiceRequest {

	int planId;
	int beginDay;
	int endDay;

	Collection<String> photos;

	public SetPlanReport(Context context, int planId, int beginDay, int endDay, Collection<String> photos) {
		super(context);
		this.planId = planId;
		this.beginDay = beginDay;
		this.endDay = endDay;
		this.photos = photos;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "planId", "" + planId);
		BaseRequest.addToParames(params, "beginDay", "" + beginDay);
		BaseRequest.addToParames(params, "endDay", "" + endDay);
		// A null collection sends no photos; two photos "p1" and "p2" add photos=p1 and photos=p2
		// under the one repeated key.
		if(photos!=null) {
			for(String photo : photos) {
				BaseRequest.addToParames(params, "photos", "" + photo);
			}
		}
	}

	@Override
	public String getPath() {
		return "/setPlanReport";
	}
}
