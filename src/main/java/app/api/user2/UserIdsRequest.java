/*
 * Describes a request to /getUserByIds that looks up several users at once. Each id is added
 * straight into the parameter set as a repeated "id" pair, not through BaseRequest.addToParames.
 */
package app.api.user2;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Collection;
import java.util.Set;

public class UserIdsRequest extends ServiceRequest {

    private Collection<Long> userIds;

    public UserIdsRequest(Context context, Collection<Long> userIds) {
        super(context);
        this.userIds = userIds;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null collection sends no ids, and a null element is sent as the text "null".
        if (userIds != null) {
            for (Long userId : userIds) {
                params.add(new Pair<String, String>("id", "" + userId));
            }
        }
    }

    @Override
    public String getPath() {
        return "/getUserByIds";
    }
}
