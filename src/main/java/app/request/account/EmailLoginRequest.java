/*
 * Authenticated request to /emailLogin that sends an email address and password.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class EmailLoginRequest extends AuthServiceRequest {

	String email;
	String password;

	public EmailLoginRequest(Context context, String email, String password) {
		super(context);
		this.email = email;
		this.password = password;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Both pairs go into one addToParames call in name, value order; there is no null or blank
		// check here.
		BaseRequest.addToParames(params, "email", email, "password", password);
	}

	@Override
	public String getPath() {
		return "/emailLogin";
	}

}
