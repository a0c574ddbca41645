/*
 * Deletes one structured training by sending its id to "/deleteStructuredTraining"; the primitive
 * long id is always present, so "id" is always sent, for example 15 as "15".
 */
package app.request.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class DeleteStructuredTrainingRequest extends AuthServiceRequest {

    long id;

    public DeleteStructuredTrainingRequest(Context context, long id) {
        super(context);
        this.id = id;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "id", "" + id);
    }

    @Override
    public String getPath() {
        return "/deleteStructuredTraining";
    }
}
