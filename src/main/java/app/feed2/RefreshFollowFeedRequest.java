/*
 * Fetches followed users' feeds from /refreshFollowFeed, sending only the page size with no
 * last_id, unlike LoadMoreFollowFeedRequest, which adds one.
 */
package app.feed2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

// 刷新 关注用户 动态
public class RefreshFollowFeedRequest extends FeedRequestBase{
	
	// 每页条数
	private int pageSize;
	
	public RefreshFollowFeedRequest(Context context, int pageSize) {
		super(context);
		this.pageSize=pageSize;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "page_size", pageSize+"");
	}

	@Override
	public String getPath() {
		return "/refreshFollowFeed";
	}

	
	
}
