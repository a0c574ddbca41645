/*
 * Returns two separate feed lists, elite and hot, in one response; each is set independently and
 * either may be left null.
 */
package app.api.response;

import app.model.Feed;
import java.util.List;

public class FeedListResponse extends BaseResponse {
	private List<Feed> eliteFeeds;
	private List<Feed> hotFeeds;
	public List<Feed> getEliteFeeds() {
		return eliteFeeds;
	}
	public List<Feed> getHotFeeds() {
		return hotFeeds;
	}
	public void setEliteFeeds(List<Feed> eliteFeeds) {
		this.eliteFeeds = eliteFeeds;
	}
	public void setHotFeeds(List<Feed> hotFeeds) {
		this.hotFeeds = hotFeeds;
	}

}
