/*
 * Fetches the next page of a tag's feed from /loadMoreTagFeed after lastId, with an elite flag;
 * RefreshTagFeedRequest sends the same keys except last_id.
 */
package app.feed2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class LoadMoreTagFeedRequest extends FeedRequestBase {

	private long tagId;
	
	private long lastId;
	
	private int pageSize;

	boolean elite;
	
	public LoadMoreTagFeedRequest(Context context, long tagId, long lastId, int pageSize, boolean elite) {
		super(context);
		this.tagId = tagId;
		this.lastId = lastId;
		this.pageSize = pageSize;
		this.elite = elite;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		params.add(new Pair<String, String>("tag_id", ""+tagId));
		params.add(new Pair<String, String>("last_id", ""+lastId));
		params.add(new Pair<String, String>("page_size", "" + pageSize));
		// The elite flag is encoded as "1" for true and "0" for false, so the key is present in
		// either case.
		BaseRequest.addToParames(params, "elite", this.elite ? "1" : "0");
	}

	@Override
	public String getPath() {
		return "/loadMoreTagFeed";
	}
	
	
}
