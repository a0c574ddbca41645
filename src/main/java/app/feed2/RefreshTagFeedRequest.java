/*
 * Refreshes a tag's feed from /refreshTagFeed with the tag id, page size and elite flag, the same
 * keys LoadMoreTagFeedRequest sends minus last_id.
 */
package app.feed2;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

// 刷新Feed标签动态
public class RefreshTagFeedRequest extends FeedRequestBase {
	
	private long tagId;
	private int pageSize;
	boolean elite;
	
	public RefreshTagFeedRequest(Context context, long tagId, int pageSize, boolean elite) {
		super(context);
		this.tagId = tagId;
		this.pageSize = pageSize;
		this.elite = elite;
	}
	
	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		params.add(new Pair<String, String>("tag_id", ""+tagId));
		params.add(new Pair<String, String>("page_size", "" + pageSize));
		// The boolean becomes "1" or "0", never "true" or "false".
		params.add(new Pair<String, String>("elite", elite?"1":"0"));
	}

	@Override
	public String getPath() {
		return "/refreshTagFeed";
	}
	
	
}
