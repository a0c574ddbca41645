/*
 * Registers or logs in by mobile number through "/mobileRegisterOrLogin", sending mobile, password
 * and code, plus an optional activity id. The four-argument constructor leaves the activity id
 * null; the five-argument one chains to it and then sets the id.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class MobileRegisterOrLoginRequest extends AuthServiceRequest {

    private String mobile;
    private String password;
    private String code;
    private Long activityId;

    public MobileRegisterOrLoginRequest(Context context, String mobile, String password, String code) {
        super(context);
        this.mobile = mobile;
        this.password = password;
        this.code = code;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String, String>("mobile", this.mobile));
        params.add(new Pair<String, String>("password", this.password));
        params.add(new Pair<String, String>("code", this.code));

        // "activity_id" is added only when the five-argument constructor supplied a non-null id;
        // String.valueOf turns 7L into "7".
        if (activityId != null) {
            BaseRequest.addToParames(params, "activity_id", String.valueOf(activityId));
        }

    }

    public MobileRegisterOrLoginRequest(Context context, String mobile, String password, String code, Long activityId) {
        this(context,mobile,password,code);
        this.activityId = activityId;
    }


    @Override
    public String getPath() {
        return "/mobileRegisterOrLogin";
    }

}
