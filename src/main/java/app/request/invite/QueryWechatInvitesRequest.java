/*
 * Request to /queryWechatInvites that sends no parameters of its own and is built on
 * ServiceRequest rather than AuthServiceRequest.
 */
package app.request.invite;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class QueryWechatInvitesRequest extends ServiceRequest {

    public QueryWechatInvitesRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/queryWechatInvites";
    }

    /**
     * Left empty: the path takes no request-specific fields.
     */
    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

    }
}
