/*
 * Requests one feed item by id: the constructor stores the id, and prepareParams sends it under
 * the key id to the /getFeedById path.
 */
package app.feed2;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

// 根据动态ID获取动态详细信息
public class GetFeedByIdRequest extends FeedRequestBase {

	private long feedId;
	
	public GetFeedByIdRequest(Context context, long feedId) {
		super(context);
		this.feedId = feedId;
	}
	
	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		params.add(new Pair<String, String>("id", "" + feedId));
	}

	@Override
	public String getPath() {
		return "/getFeedById";
	}

}
