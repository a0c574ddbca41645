/*
 * Builds the /listProgramPasters request on the configured API base; it carries no parameters, so
 * the empty prepareParams is the whole parameter step.
 */
package app.api.program;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.model.Pair;

import java.util.Set;

public class ListProgramPastersRequest extends ConfiguredApiRequest {
	
	public ListProgramPastersRequest(Context context) {
		super(context);
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
	}

	@Override
	public String getPath() {
		return "/listProgramPasters";
	}
	
}
