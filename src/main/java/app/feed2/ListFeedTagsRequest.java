/*
 * Requests the feed tag list from /listFeedTags; it needs only a Context and adds no parameters of
 * its own.
 */
package app.feed2;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

/**
 * 获取FEED标签列表
 */
public class ListFeedTagsRequest extends FeedRequestBase {

	public ListFeedTagsRequest(Context context)
	{
		super(context);
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
	}

	@Override
	public String getPath() {
		return "/listFeedTags";
	}

}
