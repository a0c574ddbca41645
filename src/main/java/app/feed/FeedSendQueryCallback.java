/*
 * Final step of a program check-in: the queried feed, or the local one when the query fails, goes
 * to the head of the manager's feed list. The list is then saved and NOTIFICATION_FEED_SEND is
 * posted with the local feed.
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

class FeedSendQueryCallback implements RequestTask.ResultCallback<FeedResponse> {

	final FeedSendCallback sendCallback;
	final AddTrainResponse response;
	FeedSendQueryCallback(FeedSendCallback sendCallback, AddTrainResponse response) {
		this.sendCallback = sendCallback;
		this.response = response;
	}

	@Override
	public void actionFinished(BaseRequest request, HttpResponse2 response, FeedResponse content) {
		sendCallback.task.manager.feeds.add(0, BaseResponse.isSuccess(content) ? content.getFeed() : sendCallback.task.feed);
		sendCallback.task.manager.saveFeeds(AppManager.getInstance().getAppContext());
		EventBus.getInstance().post("NOTIFICATION_FEED_SEND", sendCallback.task.feed);
		if (sendCallback.task.callback != null) {
			// this.response is the check-in result saved earlier, not the query's HTTP response
			// parameter.
			sendCallback.task.callback.actionFinished(request, response, this.response);
		}
	}

}
