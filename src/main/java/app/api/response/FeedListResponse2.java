/*
 * Response with a list of feeds and a loadMoreType value, both stored as given.
 */
package app.api.response;

import java.util.List;

import app.model.Feed;

/**
 * feed列表
 *
 */
public class FeedListResponse2 extends BaseResponse {

    private List<Feed> feeds;

    /**
     * A boxed Integer, so it stays null when never set rather than reading 0, and unboxing it then
     * throws.
     */
    private Integer loadMoreType;

    public FeedListResponse2() {
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public Integer getLoadMoreType() {
        return loadMoreType;
    }

    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    public void setLoadMoreType(Integer loadMoreType) {
        this.loadMoreType = loadMoreType;
    }

}
