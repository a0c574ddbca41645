/*
 * Builds the query for the next page of a group's members at "/loadMoreGroupUsers". All three
 * values are always sent as decimal strings. Group 8, lastId 0 and pageSize 20 give group_id=8,
 * last_id=0 and page_size=20.
 */
package app.net.request.group;

import android.content.Context;

import app.model.Pair;

import feed.FeedRequestBase;

import java.util.Set;

public class LoadMoreGroupUsersRequest extends FeedRequestBase {
    private long groupId;
    private long lastId;

    private int pageSize;

    public LoadMoreGroupUsersRequest(Context context, long groupId, long lastId, int pageSize) {
        super(context);
        this.groupId = groupId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        kps.add(new Pair<String, String>("group_id", groupId+""));
        kps.add(new Pair<String, String>("last_id", lastId+""));
        kps.add(new Pair<String, String>("page_size", pageSize+""));
    }

    @Override
    public String getPath() {
        return "/loadMoreGroupUsers";
    }
}
