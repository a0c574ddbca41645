/*
 * Builds the query for the first page of a group's members at "/refreshGroupUsers", sending the
 * group id and page size as decimal strings. Unlike the load-more form, it carries no lastId.
 */
package app.net.request.group;

import android.content.Context;

import app.model.Pair;

import feed.FeedRequestBase;

import java.util.Set;

public class RefreshGroupUsersRequest extends FeedRequestBase {
    private long groupId;
    private int pageSize;

    public RefreshGroupUsersRequest(Context context, long groupId, int pageSize) {
        super(context);
        this.groupId = groupId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        // Both values are always sent, zero included.
        kps.add(new Pair<String, String>("group_id", groupId+""));
        kps.add(new Pair<String, String>("page_size", pageSize+""));
    }

    @Override
    public String getPath() {
        return "/refreshGroupUsers";
    }
}
