/*
 * Completes a published feed once the full feed has been queried: it prepends the feed to the
 * manager's list, saves the list and posts NOTIFICATION_FEED_SEND.
 */
package app.feed;

import app.api.response.AddTrainResponse;
import app.api.response.BaseResponse;
import app.api.response.FeedResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;

class FeedPublishQueryCallback implements RequestTask.ResultCallback<FeedResponse> {

	final FeedPublishCallback publishCallback;
	final AddTrainResponse response;
	FeedPublishQueryCallback(FeedPublishCallback publishCallback, AddTrainResponse response) {
		this.publishCallback = publishCallback;
		this.response = response;
	}

	@Override
	public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse content) {
		// If the query fails, the local feed, which already carries its server id, is stored
		// instead, so the list gains an entry on either outcome.
		publishCallback.task.manager.feeds.add(0, BaseResponse.isSuccess(content) ? content.getFeed() : publishCallback.task.feed);
		publishCallback.task.manager.saveFeeds(AppManager.getInstance().getAppContext());
		EventBus.getInstance().post("NOTIFICATION_FEED_SEND", publishCallback.task.feed);
		if (publishCallback.task.callback != null) {
			// The caller gets the query's request and HTTP response, but the earlier publish
			// content.
			publishCallback.task.callback.actionFinished(request, response, this.response);
		}
	}

}
