/*
 * Authenticated request to /listFavInfo that asks for the favourites of the user given by a
 * numeric id.
 */
package app.request.favorite;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class ListFavInfoRequest extends AuthServiceRequest {

    long userId;

    public ListFavInfoRequest(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The primitive long always has a value; 0 is sent as "0".
        BaseRequest.addToParames(params, "user_id", "" + userId);
    }

    @Override
    public String getPath() {
        return "/listFavInfo";
    }
}
