/*
 * Authenticated request to /bindMobile that carries a mobile number and code, plus an activity id
 * and a password when the caller supplies them.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class BindMobileRequest extends AuthServiceRequest {

    private String mobile;
    private String code;
    private Long activityId;
    private String password;

    public BindMobileRequest(Context context, String mobile, String code, Long activityId, String password) {
        super(context);
        this.mobile = mobile;
        this.code = code;
        this.activityId = activityId;
        this.password = password;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // mobile and code are added every time, with no null check here.
        BaseRequest.addToParames(params, "mobile", mobile);
        BaseRequest.addToParames(params, "code", code);
        // activityId is a boxed Long so that null can mean "no activity"; a value such as 42 is
        // sent as the text "42".
        if (activityId != null) {
            BaseRequest.addToParames(params, "activity_id", String.valueOf(activityId));
        }
        // password is left out only when null; an empty string is still sent.
        if (password != null) {
            BaseRequest.addToParames(params, "password", password);
        }
    }

    @Override
    public String getPath() {
        return "/bindMobile";
    }
}
