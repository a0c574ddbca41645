/*
 * Asks "/getVerifyCode" for a code, sending mobile, email and validate only when they hold
 * non-blank text, and a "check_exist" flag when requested.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class VerifyCodeRequest extends AuthServiceRequest {

    private String mobile;
    private String email;
    private String validate;
    private boolean checkExist;

    public VerifyCodeRequest(Context context, String mobile, String email, String validate, boolean checkExist) {
        super(context);
        this.mobile = mobile;
        this.email = email;
        this.checkExist = checkExist;
        this.validate = validate;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The blank test trims, but the untrimmed value is what gets sent: " 138 " passes and goes
        // out with its spaces, while "  " is dropped.
        if (mobile != null && mobile.trim().length() > 0)
            BaseRequest.addToParames(params, "mobile", mobile);
        if (email != null && email.trim().length() > 0)
            BaseRequest.addToParames(params, "email", email);
        if (validate != null && validate.trim().length() > 0)
            BaseRequest.addToParames(params, "validate", validate);
        // A false checkExist omits the key entirely rather than sending "0".
        if (checkExist)
            BaseRequest.addToParames(params, "check_exist", "1");
    }

    @Override
    public String getPath() {
        return "/getVerifyCode";
    }

}
