/*
 * Builds the getMeditations query on the video service base, sending one id parameter per
 * requested meditation.
 */
package app.api.meditation;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Collection;
import java.util.Set;

public class GetMeditations extends BaseVideoRequest {

    Collection<Integer> ids;

    public GetMeditations(Context context, Collection<Integer> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null or empty collection sends the call with no id parameters; each id becomes its
        // decimal string, so ids 3 and 7 give id=3 and id=7.
        if (ids != null) {
            for (Integer id : ids) {
                BaseRequest.addToParames(params, "id", id + "");
            }
        }
    }

    @Override
    public String getPath() {
        return "/getMeditations";
    }
}
