/*
 * Authenticated request to /changePassword that sends a new password and a code, and names the
 * account by mobile, email or both.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class ChangePasswordRequest extends AuthServiceRequest {

	private String mobile;
	private String email;
	private String password;
	private String code;

	public ChangePasswordRequest(Context context,String mobile, String email, String password, String code) {
		super(context);
		this.mobile = mobile;
		this.email = email;
		this.password = password;
		this.code = code;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// mobile and email are skipped when null or only whitespace, so "  " is dropped. A value
		// that passes the check is sent untrimmed.
		if(mobile != null && mobile.trim().length()>0)
			params.add(new Pair<String, String>(
					"mobile", mobile));
		if(email != null && email.trim().length()>0)
			params.add(new Pair<String, String>(
					"email", email));
		// password and code are added every time, even when null.
		params.add(new Pair<String, String>(
				"password", password));
		params.add(new Pair<String, String>(
				"code", code));
	}

	@Override
	public String getPath() {
		return "/changePassword";
	}

}
