/*
 * Builds an SnsRequestBase request to /joinGroup that names the group to join by its id.
 */
package app.network.group;

import android.content.Context;

import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class JoinGroup extends SnsRequestBase {

    private long groupId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // The group id is always sent as decimal text, even when it is 0.
        parameters.add(new Pair<>("group_id", "" + groupId));
    }

    @Override public String getPath() {
        return "/joinGroup";
    }

    public JoinGroup(Context context, long groupId) {
        super(context);
        this.groupId = groupId;
    }
}
