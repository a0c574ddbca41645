/*
 * Fetches comments for a batch of ids on the query-based feed base, sending each id as a repeated
 * id pair.
 */
package feed.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

public class GetCommentsByIdsRequest extends FeedRequestBase {
	Collection<Long> ids;

	public GetCommentsByIdsRequest(Context context, Collection<Long> ids) {
		super(context);
		this.ids = ids;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		if (ids != null) {
			// Unboxing to long means a null element throws NullPointerException; a null or empty
			// collection sends no ids.
			for (long id : ids) {
				BaseRequest.addToParames(params, "id", "" + id);
			}
		}
	}

	@Override
	public String getPath() {
		return "/getFeedCommentByIds";
	}

}
