/*
 * Authenticated request to /emailRegister that sends the email, password and verification code
 * needed to create an account by email.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class EmailRegisterRequest extends AuthServiceRequest {

    String email;
    String password;
    String code;

    public EmailRegisterRequest(Context context, String email, String password, String code) {
        super(context);
        this.email = email;
        this.password = password;
        this.code = code;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // All three pairs go into a single addToParames call in name, value order, and none of
        // them is null-checked here.
        BaseRequest.addToParames(params, "email", email, "password", password, "code", code);
    }

    @Override
    public String getPath() {
        return "/emailRegister";
    }
}
