/*
 * Requests movements by id from "/getMovementByIds" through BaseVideoRequest.
 */
package app.request.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.api.video2.BaseVideoRequest;

import java.util.Collection;
import java.util.Set;

public class GetMovementByIdsRequest extends BaseVideoRequest {

    Collection<Long> ids;

    public GetMovementByIdsRequest(Context context, Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        if (ids != null) {
            // Each id becomes its own "id" pair, so ids {3, 8} yield two pairs. A null collection
            // sends no ids, and a null element becomes the string "null".
            for (Long id : ids) {
                BaseRequest.addToParames(params, "id", "" + id);
            }
        }
    }

    @Override
    public String getPath() {
        return "/getMovementByIds";
    }

}
