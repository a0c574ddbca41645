/*
 * Requests one page of users for a feed tag from /loadFeedTagUserPage, sending the tag id and the
 * page position given to the constructor.
 */
package app.feed2;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

/**
 * 获取标签页面的用户列表
 */
public class LoadFeedTagUserPageRequest extends FeedRequestBase {

	private long tagId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public LoadFeedTagUserPageRequest(Context context, long tagId, int pageIndex, int pageSize) {
		super(context);
		this.tagId = tagId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// These keys are camelCase (tagId, pageIndex, pageSize), unlike the snake_case keys used
		// by the other feed requests here.
		params.add(new Pair<String, String>("tagId", ""+tagId));
		params.add(new Pair<String, String>("pageIndex", ""+pageIndex));
		params.add(new Pair<String, String>("pageSize", ""+pageSize));
	}

	@Override
	public String getPath() {
		return "/loadFeedTagUserPage";
	}
	
	
}
