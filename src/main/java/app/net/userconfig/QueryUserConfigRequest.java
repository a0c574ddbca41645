/*
 * Query request for the user's configuration that adds no parameters of its own.
 */
package app.net.userconfig;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class QueryUserConfigRequest extends ServiceRequest {

    public QueryUserConfigRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
    }

    @Override
    public String getPath() {
        // This must stay constant, because the base constructor reads it to choose the service
        // URL.
        return "/queryUserConfig";
    }

}
