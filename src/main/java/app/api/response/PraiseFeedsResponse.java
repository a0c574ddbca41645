/*
 * Response wrapping a list of FeedThank entries as praiseFeeds; the setter keeps the caller's list
 * reference rather than copying.
 */
package app.api.response;

import java.util.List;

import app.model.FeedThank;

public class PraiseFeedsResponse extends BaseResponse {

    private List<FeedThank> praiseFeeds;

    public PraiseFeedsResponse() {
    }

    public List<FeedThank> getPraiseFeeds() {
        return praiseFeeds;
    }

    public void setPraiseFeeds(List<FeedThank> praiseFeeds) {
        this.praiseFeeds = praiseFeeds;
    }

}
