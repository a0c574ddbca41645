/*
 * Builds the query for the next page of a user feed at "/loadMoreUserFeed", paging by lastId and
 * pageSize. Two constructors fill different optional fields, and prepareParams sends only the
 * fields that are set.
 */
package app.net.request.feed;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;

import feed.FeedRequestBase;

import java.util.Set;

public class LoadMoreUserFeedRequest extends FeedRequestBase {
    private int pageSize;
    private long lastId;
    private Long userId;

    private Integer type;
    private Boolean photoOnly;
    private Boolean elite;
    private String key;

    /**
     * Leaves userId, photoOnly, elite and key null, so none of them is sent.
     */
    public LoadMoreUserFeedRequest(Context context, int pageSize, long lastId, Integer type) {
        super(context);
        this.pageSize = pageSize;
        this.lastId = lastId;
        this.type = type;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        if(userId!=null) kps.add(new Pair<String, String>("user_id", userId+""));
        kps.add(new Pair<String, String>("page_size", pageSize +""));
        kps.add(new Pair<String, String>("last_id", lastId+""));
        // A flag is sent as "1" only when true; null and false both omit the key.
        if(photoOnly!=null&&photoOnly) kps.add(new Pair<String, String>("photo_only", "1"));
        if(elite!=null&&elite) kps.add(new Pair<String, String>("elite", "1"));
        // Only a null key is skipped, so an empty key is still sent.
        if(key!=null) kps.add(new Pair<String,String>("key", key));
        if(type!=null) BaseRequest.addToParames(kps, "type", "" +type);
    }

    /**
     * Leaves type null, so this form sends no "type".
     */
    public LoadMoreUserFeedRequest(Context context, Long userId, long lastId, int pageSize, Boolean photoOnly, Boolean elite, String key) {
        super(context);
        this.userId = userId;
        this.pageSize = pageSize;
        this.lastId = lastId;
        this.photoOnly = photoOnly;
        this.elite = elite;
        this.key = key;
    }

    @Override
    public String getPath() {
        return "/loadMoreUserFeed";
    }
}
