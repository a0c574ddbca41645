/*
 * Fetches the next page of followed users' feeds from /loadMoreFollowFeed, paging by the id of the
 * last item already loaded rather than by page number.
 */
package app.feed2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

// 加载更多 关注用户 动态
public class LoadMoreFollowFeedRequest extends FeedRequestBase{
	
	// 上次加载的最后一条FEED id
	private long lastId;
	// 每页条数
	private int pageSize;
	
	public LoadMoreFollowFeedRequest(Context context, long lastId, int pageSize) { 
		super(context);
		this.lastId = lastId;
		this.pageSize = pageSize;
	}
	
	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {		
		// Both values are always sent, even when they are zero.
		BaseRequest.addToParames(params, "last_id", lastId+"");
		BaseRequest.addToParames(params, "page_size", pageSize+"");
	}

	@Override
	public String getPath() {
		return "/loadMoreFollowFeed";
	}
	
}
