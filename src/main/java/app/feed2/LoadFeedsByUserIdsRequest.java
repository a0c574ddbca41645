/*
 * Loads feeds for a group of users from /loadFeedsByUserIds; each user id in the constructor's
 * collection becomes its own user_ids parameter.
 */
package app.feed2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

// 根据用户id集合，加载动态
public class LoadFeedsByUserIdsRequest extends FeedRequestBase {

    Collection<Long> userIds;

    public LoadFeedsByUserIdsRequest(Context context, Collection<Long> userIds) {
        super(context);
        this.userIds = userIds;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null collection sends no user_ids at all; ids 5 and 9 produce user_ids=5 and
        // user_ids=9.
        if (this.userIds != null) {
            for (Long s : this.userIds) {
                BaseRequest.addToParames(params, "user_ids", s + "");
            }
        }
    }

    @Override
    public String getPath() {
        return "/loadFeedsByUserIds";
    }

}
