/*
 * Posts to "/recoverProgram" through AuthServiceRequest with no parameters of its own, so
 * prepareParams leaves the set unchanged.
 */
package app.api.program2;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class RecoverProgram extends AuthServiceRequest {

	public RecoverProgram(Context context) {
		super(context);
	}

	@Override
	public String getPath() {
		return "/recoverProgram";
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
	}

}
