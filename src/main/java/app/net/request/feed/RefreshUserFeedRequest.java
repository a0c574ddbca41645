/*
 * Builds the query for the first page of a user feed at "/refreshUserFeed". It matches the
 * load-more request but sends no lastId. Three constructors choose which optional filters are set,
 * and unset ones are left out of the parameters.
 */
package app.net.request.feed;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;

import feed.FeedRequestBase;

import java.util.Set;

public class RefreshUserFeedRequest extends FeedRequestBase {

    private int pageSize;
    private Long userId;

    private Integer type;

    private Boolean photoOnly;
    private Boolean elite;
    private String key;

    /**
     * userId stays null, so no user_id is sent.
     */
    public RefreshUserFeedRequest(Context context, int pageSize, Integer type) {
        super(context);
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        if(userId!=null) kps.add(new Pair<String, String>("user_id", userId+""));
        kps.add(new Pair<String, String>("page_size", pageSize +""));
        // photoOnly and elite add "1" only when true; null or false adds nothing.
        if(photoOnly!=null&&photoOnly) kps.add(new Pair<String, String>("photo_only", "1"));
        if(elite!=null&&elite) kps.add(new Pair<String, String>("elite", "1"));
        if(key!=null) kps.add(new Pair<String,String>("key", key));
        // type is sent only when non-null, and the last constructor never sets it.
        if(type!=null) BaseRequest.addToParames(kps, "type", "" +type);
    }

    /**
     * Sets the user and type but leaves the photo, elite and key filters null.
     */
    public RefreshUserFeedRequest(Context context, Long userId, int pageSize, Integer type) {
        super(context);
        this.userId = userId;
        this.pageSize = pageSize;
        this.type = type;
    }

    public RefreshUserFeedRequest(Context context, Long userId, int pageSize, Boolean photoOnly, Boolean elite, String key) {
        super(context);
        this.userId = userId;
        this.pageSize = pageSize;
        this.photoOnly = photoOnly;
        this.elite = elite;
        this.key = key;
    }

    @Override
    public String getPath() {
        return "/refreshUserFeed";
    }
}
