/*
 * Sends a comment in the background: it checks the comment's images through the manager and, if
 * that passes, issues a CommentFeedRequest whose result goes to CommentSendCallback.
 */
package app.feed;

import android.content.Context;

import app.api.response.AddTrainResponse;
import app.cache.store.RequestTask;
import app.model.Comment;
import app.model.Feed;
import app.net.api.UnsignedRequest;
import feed.comment.CommentFeedRequest;

class CommentSendTask implements Runnable {

	final FeedManager manager;
	final Context context;
	final Comment comment;
	final long feedId;
	final RequestTask.ResultCallback callback;

	CommentSendTask(FeedManager manager, Context context, Comment comment, long feedId, RequestTask.ResultCallback callback) {
		this.manager = manager;
		this.context = context;
		this.comment = comment;
		this.feedId = feedId;
		this.callback = callback;
	}

	@Override
	public void run() {

		boolean uploadPhotos = manager.verifyPhotos(context, comment.getImage());
		if (uploadPhotos) {
			Feed feed = manager.getFeedById(feedId);
			// The feed owner's id is sent when the feed is cached locally, otherwise null.
			CommentFeedRequest request = new CommentFeedRequest(
					context, feedId, comment.getToUserId(), comment.getToCommentId(), comment.getComment(), comment.getImage(), comment.getImageDesc(), feed != null ? Long.valueOf(feed.getUserId()) : null, comment.getExtra());
			RequestTask.execute(request, AddTrainResponse.class, new CommentSendCallback(this));
		} else {
			// When the image check fails, the caller gets a null request, an UnsignedRequest as
			// the response and no content.
			if (callback != null) {
				callback.actionFinished(null, new UnsignedRequest(), null);
			}
		}
	}

}
