/*
 * Wraps one Feed in the common response envelope.
 */
package app.api.response;

import app.model.Feed;

public class FeedResponse extends BaseResponse {

	private Feed feed;

	public Feed getFeed() {
		return feed;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}
}
