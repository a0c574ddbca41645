/*
 * Describes a request to /removeFavVideo on the AuthServiceRequest base that names a single
 * favorite by its id.
 */
package app.api.favorite;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class RemoveFavVideoRequest extends AuthServiceRequest {

    private int favoriteId;

    public RemoveFavVideoRequest(Context context, int favoriteId) {
        super(context);
        this.favoriteId = favoriteId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The favorite's own id is sent under the plain key "id", not a video or program id.
        params.add(new Pair<String, String>("id", "" + favoriteId));
    }

    @Override
    public String getPath() {
        return "/removeFavVideo";
    }

}
