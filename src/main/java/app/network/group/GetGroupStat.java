/*
 * Builds a feed request for /getGroupStat that carries one group_id parameter for each id in the
 * list given to the constructor.
 */
package app.network.group;

import android.content.Context;

import app.model.Pair;

import feed.FeedRequestBase;

import java.util.List;
import java.util.Set;

public class GetGroupStat extends FeedRequestBase {
    private List<Long> groupIds;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // A null list sends no group_id at all. For ids [3, 7], the set gets the two entries
        // group_id=3 and group_id=7, all under the same name.
        if (groupIds != null) {
            for (Long groupId : groupIds) {
                parameters.add(new Pair<>("group_id", groupId.toString()));
            }
        }
    }

    @Override public String getPath() {
        return "/getGroupStat";
    }

    public GetGroupStat(Context context, List<Long> groupIds) {
        super(context);
        this.groupIds = groupIds;
    }

}
