/*
 * Withdraws a praise on a feed comment; the comment id, sent under the key id, is the only param.
 */
package feed.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class CancelPraiseCommentRequest extends SnsRequestBase {

	private long commentId;

	public CancelPraiseCommentRequest(Context context, long commentId) {
		super(context);
		this.commentId = commentId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "id", "" + this.commentId);
	}

	@Override
	public String getPath() {
		return "/cancelPraiseFeedComment";
	}

}
