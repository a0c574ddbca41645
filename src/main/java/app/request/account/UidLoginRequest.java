/*
 * Authenticated request to /uidLogin that sends a single uid value.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class UidLoginRequest extends AuthServiceRequest {

	String uid;

	public UidLoginRequest(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// uid is passed on without a null check here.
		BaseRequest.addToParames(params, "uid", uid);
	}

	@Override
	public String getPath() {
		return "/uidLogin";
	}

}
