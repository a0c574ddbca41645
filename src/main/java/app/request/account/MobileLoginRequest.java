/*
 * Sends a mobile number and password to "/mobileLogin", both fixed at construction.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class MobileLoginRequest extends AuthServiceRequest {

    private String mobile;
    private String password;

    public MobileLoginRequest(Context context, String mobile, String password) {
        super(context);
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Both pairs are added without a null check, unlike the optional fields in other requests
        // here, so a null mobile or password still yields a pair carrying null.
        params.add(new Pair<String, String>("mobile", this.mobile));
        params.add(new Pair<String, String>("password", this.password));
    }

    @Override
    public String getPath() {
        return "/mobileLogin";
    }

}
