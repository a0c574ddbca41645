/*
 * Authenticated request to /bindEmail that sends the email address together with the verification
 * code given at construction.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class BindEmailRequest extends AuthServiceRequest {

	String email;
	String code;

	public BindEmailRequest(Context context, String email, String code) {
		super(context);
		this.email = email;
		this.code = code;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Both pairs go into one addToParames call, written as name, value, name, value.
		BaseRequest.addToParames(params, "email", email, "code", code);
	}

	@Override
	public String getPath() {
		return "/bindEmail";
	}

}
