/*
 * Authenticated request to /removeFavInfo that removes one favourited item, given by its integer
 * id.
 */
package app.request.favorite;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class RemoveFavInfoRequest extends AuthServiceRequest {

    int infoId;

    public RemoveFavInfoRequest(Context context, int infoId) {
        super(context);
        this.infoId = infoId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Uses the same "info_id" name as the add request, so the two send matching ids; 15
        // becomes "15".
        BaseRequest.addToParames(params, "info_id", "" + infoId);
    }

    @Override
    public String getPath() {
        return "/removeFavInfo";
    }
}
