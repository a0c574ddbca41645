/*
 * Describes a request to /listFavVideo that sends no parameters. It is built on ServiceRequest
 * rather than the AuthServiceRequest base used to add and remove favorites.
 */
package app.api.favorite;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class ListFavVideoRequest extends ServiceRequest {

    public ListFavVideoRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/listFavVideo";
    }

    /**
     * Left empty, so the request adds no parameters of its own.
     */
    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

    }
}
