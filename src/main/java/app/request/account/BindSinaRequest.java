/*
 * Authenticated request to /sinaBind that sends a Sina account id and display name under sina_id
 * and sina_name.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class BindSinaRequest extends AuthServiceRequest {

	String sinaId;
	String sinaName;

	public BindSinaRequest(Context context, String sinaId, String sinaName) {
		super(context);
		this.sinaId = sinaId;
		this.sinaName = sinaName;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Both values are passed on unchecked, so a null is handled by addToParames.
		BaseRequest.addToParames(params, "sina_id", sinaId);
		BaseRequest.addToParames(params, "sina_name", sinaName);
	}

	@Override
	public String getPath() {
		return "/sinaBind";
	}

}
