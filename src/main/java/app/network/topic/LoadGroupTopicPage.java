/*
 * Builds a paged SNS request for /loadGroupTopicPage. The constructor stores every filter, and
 * prepareParams turns them into parameters. page_index and page_size are always sent, while
 * group_id, elite, hot, key and user_id are sent only when set.
 */
package app.network.topic;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class LoadGroupTopicPage extends SnsRequestBase {

    private Long userId;
    private Long groupId;
    private String key;
    private int pageIndex;
    private int pageSize = 20;
    private String elite;
    private String hot;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        if (groupId != null) {
            parameters.add(new Pair<>("group_id", Long.toString(groupId)));
        }
        // The paging values are primitives, so they are sent even when 0. For example, pageIndex 0
        // with pageSize 20 gives page_index=0 and page_size=20.
        parameters.add(new Pair<>("page_index", "" + pageIndex));
        parameters.add(new Pair<>("page_size", "" + pageSize));
        if (elite != null) {
            parameters.add(new Pair<>("elite", elite));
        }
        if (hot != null) {
            parameters.add(new Pair<>("hot", hot));
        }
        if (key != null){
            parameters.add(new Pair<>("key", key));
        }
        // A null, 0 or Long.MAX_VALUE userId is skipped, so passing 0 or Long.MAX_VALUE has the
        // same effect as passing null. A userId of 42 is passed to BaseRequest.addToParames as
        // "42".
        if (userId != null && userId != Long.MAX_VALUE && userId != 0) {
            BaseRequest.addToParames(parameters, "user_id", "" + userId);
        }
    }

    @Override public String getPath() {
        return "/loadGroupTopicPage";
    }

    public LoadGroupTopicPage(Context context, Long userId, Long groupId, String key, int pageIndex, int pageSize, String elite, String hot) {
        super(context);
        this.userId = userId;
        this.groupId = groupId;
        this.key = key;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.elite = elite;
        this.hot = hot;
    }
}
