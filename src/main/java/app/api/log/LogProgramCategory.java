/*
 * Logs a program category by id: the base request takes the "/logProgramCategory" path from
 * getPath and the single "id" parameter from prepareParams.
 */
package app.api.log;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class LogProgramCategory extends AuthServiceRequest {

    int categoryId;

    public LogProgramCategory(Context context, int categoryId) {
        super(context);
        this.categoryId = categoryId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The int id is sent as its decimal text, so 42 becomes "42".
        BaseRequest.addToParames(params,"id", String.valueOf(categoryId));
    }

    @Override
    public String getPath() {
        return "/logProgramCategory";
    }

}
