/*
 * Refreshes a program's feed from /refreshProgramFeed, sending the program id and page size from
 * the constructor; the load-more counterpart sends these same two keys plus last_id.
 */
package app.feed2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

public class RefreshProgramFeedRequest extends FeedRequestBase {
	
	// 课程ID
	private int programId;
	// 每次读取数据条数
	private int pageSize;
	
	public RefreshProgramFeedRequest(Context context, int programId, int pageSize) {
		super(context);
		this.programId = programId;
		this.pageSize = pageSize;
	}
	
	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Both values are sent as decimal text, even when they are zero.
		BaseRequest.addToParames(params, "program_id", ""+programId);
		BaseRequest.addToParames(params, "page_size", ""+pageSize);
	}

	@Override
	public String getPath() {
		return "/refreshProgramFeed";
	}
	
	
}
