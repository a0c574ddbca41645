/*
 * Builds an SNS request for /loadPartakeTopics that pages through topics by index and size, with
 * an optional user filter.
 */
package app.network.topic;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class LoadPartakeTopics extends SnsRequestBase {

    private Long userId;
    private int pageIndex;
    private int pageSize;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // Both paging values go to BaseRequest.addToParames in one call, ordered name, value,
        // name, value, and they are sent even when 0.
        BaseRequest.addToParames(parameters, "page_index", "" + pageIndex, "page_size", "" + pageSize);
        // Only a null userId leaves user_id out. Unlike LoadGroupTopicPage, a userId of 0 is still
        // sent.
        if (userId != null) {
            BaseRequest.addToParames(parameters, "user_id", "" + userId);
        }
    }

    @Override     public String getPath() {
        return "/loadPartakeTopics";
    }

    public LoadPartakeTopics(Context context, Long userId, int pageIndex, int pageSize) {
        super(context);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
