/*
 * Handles the reply to a program check-in. A successful response triggers the TV status update
 * when needed, raises the cached feed count, sets the feed's id and queries the full feed through
 * FeedSendQueryCallback, which then calls the caller.
 */
package app.feed;

import app.api.response.AddTrainResponse;
import app.cache.store.HttpResponse2;
import app.cache.store.BaseRequest;
import app.cache.store.RequestTask;
import app.model.UserSocialInfo;
import app.config.UserManager;

import com.talrizo.core.app.AppManager;

class FeedSendCallback implements RequestTask.ResultCallback<AddTrainResponse> {
	
	final FeedSendTask task;
	
	FeedSendCallback(FeedSendTask task) {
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
			task.manager.queryFeedById(AppManager.getInstance().getAppContext(), content.getId(), new FeedSendQueryCallback(this, content));
		} else {
			// Failures skip the query, so the caller's callback is called here with the raw
			// response.
			if (task.callback != null) {
				task.callback.actionFinished(request, response, content);
			}
		}
	}
	
}
