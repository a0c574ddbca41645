/*
 * Request to /getUserInvitingInfo that sends no parameters of its own and extends ServiceRequest
 * rather than AuthServiceRequest.
 */
package app.request.invite;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class GetUserInvitingInfoRequest extends ServiceRequest  {

    public GetUserInvitingInfoRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getUserInvitingInfo";
    }

    /**
     * Left empty: the path takes no request-specific fields.
     */
    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

    }
}
