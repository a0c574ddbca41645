/*
 * Searches users by name with paging, sending "name", "pageIndex" and "pageSize" to "/searchUsers"
 * through ServiceRequest.
 */
package app.api.recommend2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class SearchUsers extends ServiceRequest {

    String name;
    int pageIndex;
    int pageSize;

    public SearchUsers(Context context, String name, int pageIndex, int pageSize) {
        super(context);
        this.name = name;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The name is passed as given, with no empty check here, and the two paging ints are sent
        // as decimal text.
        BaseRequest.addToParames(params, "name", name);
        BaseRequest.addToParames(params, "pageIndex", ""+ pageIndex);
        BaseRequest.addToParames(params, "pageSize", ""+ pageSize);
    }

    @Override
    public String getPath() {
        return "/searchUsers";
    }
}
