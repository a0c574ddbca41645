/*
 * Requests training plan templates by id from "/loadTrainingPlanTemplates", sending each id as its
 * own "templateIds" parameter.
 */
package app.api.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Collection;
import java.util.Set;

public class LoadTrainingPlanTemplates extends ServiceRequest {

	Collection<Integer> templateIds;

	public LoadTrainingPlanTemplates(Context context, Collection<Integer> templateIds) {
		super(context);
		this.templateIds = templateIds;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// A null collection sends no ids at all; a collection holding 3 and 8 adds two pairs,
		// templateIds=3 and templateIds=8.
		if(templateIds!=null) {
			for(Integer tid : templateIds){
				BaseRequest.addToParames(params, "templateIds", ""+tid);
			}
		}
	}

	@Override
	public String getPath() {
		return "/loadTrainingPlanTemplates";
	}
}
