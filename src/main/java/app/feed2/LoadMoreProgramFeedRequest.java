/*
 * Fetches the next page of a program's feed from /loadMoreProgramFeed, continuing after lastId;
 * RefreshProgramFeedRequest sends the same program_id and page_size but no last_id.
 */
package app.feed2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

// 加载更多课程动态
public class LoadMoreProgramFeedRequest extends FeedRequestBase {

	private int programId;
	// 上次加载的最后一条id
	private long lastId;
	// 每次加载条数
	private int pageSize;
	
	public LoadMoreProgramFeedRequest(Context context, int programId, long lastId, int pageSize) {
		super(context);
		this.programId = programId;
		this.lastId = lastId;
		this.pageSize=pageSize;
	}
	
	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// All three values are sent on every call, so program 3, last id 120 and size 20 give
		// program_id=3, page_size=20 and last_id=120.
		BaseRequest.addToParames(params, "program_id", ""+programId);
		BaseRequest.addToParames(params, "page_size", ""+pageSize);
		BaseRequest.addToParames(params, "last_id", lastId+"");
	}

	@Override
	public String getPath() {
		return "/loadMoreProgramFeed";
	}
	
}
