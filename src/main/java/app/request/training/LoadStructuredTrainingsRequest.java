/*
 * Loads structured trainings by id from "/loadStructuredTrainings", adding one "id" pair per
 * element of the collection.
 */
package app.request.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Collection;
import java.util.Set;

public class LoadStructuredTrainingsRequest extends ServiceRequest {

    Collection<Long> ids;

    public LoadStructuredTrainingsRequest(Context context, Collection<Long> ids) {
        super(context);
        this. ids = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null or empty collection sends no ids, and a null element becomes the string "null".
        if (ids != null) {
            for (Long id : ids) {
                BaseRequest.addToParames(params, "id", "" + id);
            }
        }
    }

    @Override
    public String getPath() {
        return "/loadStructuredTrainings";
    }

}
