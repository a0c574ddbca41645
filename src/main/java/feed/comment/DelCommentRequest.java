/*
 * Deletes a comment from a feed, sending comment_id and feed_id so the call names both the comment
 * and the feed it belongs to.
 */
package feed.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class DelCommentRequest extends SnsRequestBase {

	private long commentId;
	private long feedId;

	/**
	 * Arguments come feed id first, then comment id, the reverse of the field order.
	 */
	public DelCommentRequest(Context context, long feedId, long commentId) {
		super(context);
		this.commentId = commentId;
		this.feedId = feedId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "comment_id", "" + this.commentId);
		BaseRequest.addToParames(params, "feed_id", "" + this.feedId);
	}

	@Override
	public String getPath() {
		return "/delFeedComment";
	}

}
