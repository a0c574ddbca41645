package app.client.core.api.content.program;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

/**
 * Loads the current user's whole program history (UserProgramsResponse); no parameters.
 */
public class GetProgramHistory extends ServiceRequest {

	public GetProgramHistory(Context context) {
		super(context);
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
	}

	@Override
	public String getPath() {
		return "/getUserProgramHistory";
	}
}
