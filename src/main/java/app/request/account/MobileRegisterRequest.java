/*
 * Sends mobile, password and code, each fixed at construction, to "/mobileRegister".
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class MobileRegisterRequest extends AuthServiceRequest {

    private String mobile;
    private String password;
    private String code;

    private Long activityId;

    public MobileRegisterRequest(Context context, String mobile, String password, String code) {
        super(context);
        this.mobile = mobile;
        this.password = password;
        this.code = code;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // These three pairs are added unconditionally, so a null value still produces a pair
        // carrying null.
        params.add(new Pair<String, String>("mobile", this.mobile));
        params.add(new Pair<String, String>("password", this.password));
        params.add(new Pair<String, String>("code", this.code));

        if (activityId != null) {
            BaseRequest.addToParames(params, "activity_id", String.valueOf(activityId));
        }
    }


    @Override
    public String getPath() {
        return "/mobileRegister";
    }

}
