/*
 * Sends one program id as "program_id"; the path "/listRecentDistinctUserProgramHistory" differs
 * from the class name, so search by the path when tracing the call.
 */
package app.api.program2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class ListRecentProgramHistory extends ServiceRequest {

	private int programId;

	public ListRecentProgramHistory(Context context, int programId) {
		super(context);
		this.programId = programId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "program_id", "" + programId);
	}

	@Override
	public String getPath() {
		return "/listRecentDistinctUserProgramHistory";
	}
}
