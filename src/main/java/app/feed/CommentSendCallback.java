/*
 * Finishes a comment post: on a successful response it raises the feed's comment count, caches a
 * local copy of the new comment at the head of that feed's comment ids, and posts
 * NOTIFICATION_COMMENT_UPDATE. The caller's callback then runs on every outcome, with the raw
 * request, response and content.
 */
package app.feed;

import java.util.ArrayList;
import java.util.List;

import app.api.response.AddTrainResponse;
import app.api.response.TrainStatusResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.config.UserManager;
import app.model.Comment;
import app.model.Feed;

import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.JsonUtil;

class CommentSendCallback implements RequestTask.ResultCallback<AddTrainResponse> {

	final CommentSendTask task;
	CommentSendCallback(CommentSendTask task) {
		this.task = task;
	}

	@Override
	public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse content) {
		if (response.isSuccess() && content != null && content.isSuccess()) {
			Feed feed = task.manager.getFeedById(task.feedId);
			if (feed != null) {
				feed.setCommentCount(feed.getCommentCount() + 1);
			}

			// With an id of 0 no local comment is built, but the count increase and the event
			// still happen.
			if (content.getId() != 0) {
				Comment cmt = JsonUtil.copyBean(task.comment, Comment.class);
				cmt.setCreateTime(System.currentTimeMillis());
				cmt.setUserId(UserManager.getInstance().getCurrentUser().getId());
				cmt.setId(content.getId());
				cmt.setFeedId(task.feedId);

				TrainStatusResponse commentHint = task.manager.getCommentHint(task.feedId);
				if (commentHint != null) {
					cmt.setStRating(commentHint.getLastRating());
				}

				task.manager.commentsById.put(content.getId(), cmt);
				List<Long> list = task.manager.commentIdsByFeedId.get(task.feedId);
				if (list == null) {
					list = new ArrayList<Long>();
					task.manager.commentIdsByFeedId.put(task.feedId, list);
				}
				// Index 0 puts the newest comment first in the feed's list.
				list.add(0, content.getId());
			}
			EventBus.getInstance().post("NOTIFICATION_COMMENT_UPDATE", null);
		}
		// This runs after the cache updates, so the caller already sees the new comment in the
		// manager's maps.
		if (task.callback != null) {
			task.callback.actionFinished(request, response, content);
		}
	}
}
