/*
 * Describes a feed request to the /getAllGroups path that adds no parameters of its own, passing
 * only the Context up to FeedRequestBase.
 */
package app.network.group;

import android.content.Context;

import app.model.Pair;

import feed.FeedRequestBase;

import java.util.Set;

public class GetAllGroups extends FeedRequestBase {

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {

    }

    @Override     public String getPath() {
        return "/getAllGroups";
    }

    public GetAllGroups(Context context) {
        super(context);
    }

}
