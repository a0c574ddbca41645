/*
 * Sends a template id as "templateId" to "/shiftToTemplate" through AuthServiceRequest;
 * CanShiftToTemplate sends the same parameter to a separate path over ServiceRequest.
 */
package app.api.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class ShiftToTemplate extends AuthServiceRequest {

	private int templateId;

	public ShiftToTemplate(Context context, int templateId) {
		super(context);
		this.templateId = templateId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "templateId", "" + templateId);
	}
	
	@Override
	public String getPath() {
		return "/shiftToTemplate";
	}

}
