/*
 * Handles the reply to a check-in video post. On success it notifies the TV flow when needed,
 * increments the cached feed count, stores the new id and requests the full feed, leaving the
 * caller's callback to FeedPublishQueryCallback. Any failure goes straight to the caller.
 */
package app.feed;

import app.api.response.AddTrainResponse;
import app.cache.store.HttpResponse2;
import app.cache.store.BaseRequest;
import app.cache.store.RequestTask;
import app.model.UserSocialInfo;
import app.config.UserManager;

import com.talrizo.core.app.AppManager;

class FeedPublishCallback implements RequestTask.ResultCallback<AddTrainResponse> {

	final FeedPublishTask task;
	FeedPublishCallback(FeedPublishTask task) {
		this.task = task;
	}

	@Override
	public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse content) {
		if (response.isSuccess() && content != null && content.isSuccess()) {

			// 当来自TV的直接打卡需要通知
			if (task.feed.getTrainChanel() == 1) {
				task.manager.tvUpdateDakaStatus(task.context, task.feed.getUuid(), 2, null);
			}

			// 更改userManager里的数据,同步缓存中的feedcount
			UserSocialInfo userState = UserManager.getInstance().getUserState();
			if (userState != null) {
				userState.setFeedCount(userState.getFeedCount() + 1);
			}

			// 把feed加入caechInfo里面
			task.feed.setId(content.getId());
			// The publish response travels with the query callback, so the caller still receives
			// it after the lookup.
			task.manager.queryFeedById(AppManager.getInstance().getAppContext(), content.getId(), new FeedPublishQueryCallback(this, content));
		} else {
			if (task.callback != null) {
				task.callback.actionFinished(request, response, content);
			}
		}
	}
	
}
