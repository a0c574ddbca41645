/*
 * Sends a template id as "templateId" to "/canShiftToTemplate"; unlike ShiftToTemplate it extends
 * ServiceRequest rather than AuthServiceRequest.
 */
package app.api.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class CanShiftToTemplate extends ServiceRequest {

	private int templateId;

	public CanShiftToTemplate(Context context, int templateId) {
		super(context);
		this.templateId = templateId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// The int id becomes its decimal text, so 7 gives "7".
		BaseRequest.addToParames(params, "templateId", "" + templateId);
	}

	@Override
	public String getPath() {
		return "/canShiftToTemplate";
	}

}
