/*
 * Authenticated request to /checkVerifyCode that submits a code along with a mobile number, an
 * email, or both.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class CheckVerifyCodeRequest extends AuthServiceRequest {

	String mobile;
	String email;
	String code;

	public CheckVerifyCodeRequest(Context context, String mobile, String email, String code) {
		super(context);
		this.mobile = mobile;
		this.email = email;
		this.code = code;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Each of the three fields is sent only if it is non-null and not blank after trimming, so
		// all-blank input gives a request with no parameters. A sent value keeps its original
		// surrounding whitespace.
		if (this.mobile != null && this.mobile.trim().length() > 0) {
			BaseRequest.addToParames(params, "mobile", this.mobile);
		}
		if (this.email != null && this.email.trim().length() > 0) {
			BaseRequest.addToParames(params, "email", this.email);
		}
		if(this.code != null && this.code.trim().length() > 0) {
			BaseRequest.addToParames(params, "code", this.code);
		}
	}

	@Override
	public String getPath() {
		return "/checkVerifyCode";
	}

}
