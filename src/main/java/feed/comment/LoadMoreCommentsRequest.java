/*
 * Fetches a further batch of a feed's comments after a given last id, on the query-based feed
 * base.
 */
package feed.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class LoadMoreCommentsRequest extends FeedRequestBase {

	private long feedId;
	private int pageSize;
	private Integer type;
	private long lastId;

	public LoadMoreCommentsRequest(Context context, long feedId, long lastId, int pageSize, Integer type) {
		super(context);
		this.feedId = feedId;
		this.lastId = lastId;
		this.pageSize = pageSize;
		this.type = type;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		params.add(new Pair<String, String>("feed_id", "" + this.feedId));
		params.add(new Pair<String, String>("page_size", "" + this.pageSize));
		// last_id is always sent, unlike in the refresh call, so the caller must pass the id that
		// ends the batch already shown; type is optional.
		params.add(new Pair<String, String>("last_id", "" + this.lastId));
		if (type != null) {
			BaseRequest.addToParames(params, "type", "" + type);
		}
	}

	@Override
	public String getPath() {
		return "/loadMoreFeedComments";
	}

}
