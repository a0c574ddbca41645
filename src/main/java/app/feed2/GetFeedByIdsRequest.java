/*
 * Requests several feed items at once from /getFeedByIds, sending one id parameter for each
 * element of the collection handed to the constructor.
 */
package app.feed2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

public class GetFeedByIdsRequest extends FeedRequestBase {
	
	Collection<Long> feedIds;
	
	public GetFeedByIdsRequest(Context context, Collection<Long> feedIds)
	{
		super(context);
		this.feedIds=feedIds;
	}
	
	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// A null collection adds no parameters, and an empty one adds none either.
		if(this.feedIds!=null)
		{
			for(Long s : this.feedIds)
			{
				BaseRequest.addToParames(params, "id", s+"");
			}
		}
	}

	@Override
	public String getPath()
	{
		return "/getFeedByIds";
	}
}
