/*
 * Describes a paged query to /loadUserTrainingHistoryPage with three optional filters: a single
 * type, a list of train types and a key. Page index and page size are always sent. Each filter is
 * added only when it carries a value, so a request with no filters sends just the two paging
 * parameters.
 */
package app.api.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class UserTrainingHistoryPageRequest extends ServiceRequest {

    int pageIndex;

    int pageSize;

    int type;

    int[] trainTypes;

    String key;

    public UserTrainingHistoryPageRequest(Context context,
                                          int pageIndex,
                                          int pageSize,
                                          int type,
                                          int[] trainTypes, String key) {
        super(context);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type = type;
        this.trainTypes = trainTypes;
        this.key = key;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

        BaseRequest.addToParames(params, "page_index", pageIndex + "");
        BaseRequest.addToParames(params, "page_size", pageSize + "");
        // Type is a primitive int, so zero or a negative number stands for no filter and omits the
        // parameter. Type 3 sends "3".
        if (type > 0) {
            BaseRequest.addToParames(params, "type", type + "");
        }

        // Each array entry becomes its own train_type parameter: {1, 2} sends two values, and an
        // empty or null array sends none.
        if (trainTypes != null) {
            for (int item : trainTypes) {
                BaseRequest.addToParames(params, "train_type", item + "");
            }
        }

        // A null key is skipped, but an empty string is passed on to addToParames.
        if (key != null) {
            BaseRequest.addToParames(params, "key", key);
        }
    }

    @Override
    public String getPath() {
        return "/loadUserTrainingHistoryPage";
    }
}
