/*
 * Builds an SnsRequestBase request to /leaveGroup that carries only the id of the group being
 * left.
 */
package app.network.group;

import android.content.Context;

import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class LeaveGroup extends SnsRequestBase {

    private long groupId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // There is no null or zero check here, so a groupId of 0 goes out as "0".
        parameters.add(new Pair<>("group_id", "" + groupId));
    }

    @Override public String getPath() {
        return "/leaveGroup";
    }

    public LeaveGroup(Context context, long groupId) {
        super(context);
        this.groupId = groupId;
    }
}
