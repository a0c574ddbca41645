/*
 * Sends a request to "/partakeActivityWithoutLogin" that always carries the activity id, and
 * carries a mobile number and a code only when they are given. The base request reads the path
 * from getPath and fills the parameter set through prepareParams.
 */
package app.api.partake;

import android.content.Context;
import android.text.TextUtils;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class PartakeActivityWithoutLogin extends AuthServiceRequest {

    private long activityId;
    private String mobile;
    private String code;

    public PartakeActivityWithoutLogin(Context context, long activityId, String mobile, String code) {
        super(context);
        this.activityId = activityId;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "activity_id", String.valueOf(activityId));
        // TextUtils.isEmpty is true for both null and "", so either one leaves the "mobile"
        // parameter out instead of sending an empty value.
        if(!TextUtils.isEmpty(mobile)) {
            BaseRequest.addToParames(params, "mobile", mobile);
        }
        // The same rule applies to "code", and the two fields are checked independently of each
        // other.
        if(!TextUtils.isEmpty(code)) {
            BaseRequest.addToParames(params, "code", code);
        }
    }

    @Override
    public String getPath() {
        return "/partakeActivityWithoutLogin";
    }


}
