/*
 * Authenticated request to /addFavInfo that marks one item, given by its integer id, as a
 * favourite.
 */
package app.request.favorite;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class AddFavInfoRequest extends AuthServiceRequest {

    int infoId;

    public AddFavInfoRequest(Context context, int infoId) {
        super(context);
        this.infoId = infoId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The int is turned into text, so 15 is sent as "15". There is no null case.
        BaseRequest.addToParames(params, "info_id", "" + infoId);
    }

    @Override
    public String getPath() {
        return "/addFavInfo";
    }
}
