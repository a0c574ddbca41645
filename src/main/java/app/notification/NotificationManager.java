/*
 * Holds the latest follow-feed change info in a single process-wide instance. queryChanges sends
 * the latest-info request and, on success, stores the response. It then posts
 * NOTIFICATION_CONTEXT_INFOS_CHANGE on the event bus with no payload, so listeners can re-read
 * that info. The caller's callback runs afterwards, on success and failure alike.
 */
package app.notification;

import android.content.Context;

import app.api.response.BaseResponse;
import app.api.response.LastFollowFeedResponse;
import app.api.startup.QueryLatestInfoChange;
import app.cache.ModuleInitializer;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.cache.store.RequestTask.ResultCallback;
import app.program.FollowState;

import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.FileStorage;

public class NotificationManager extends ModuleInitializer{
 
	private final static NotificationManager instance = new NotificationManager();
	public static NotificationManager getInstance() {
		return instance;
	}
	
	/**
	 * Starts as a newly constructed FollowState, and removeDeadListeners replaces it with another
	 * new one.
	 */
	private FollowState followState = new FollowState();
	private LastFollowFeedResponse contextInfo;
	
	@Override
	protected void onInitialize(Context context) {
		FollowState fs = FileStorage.loadObject(context, "KEY_FILE_LAST_IDS", FollowState.class);
		
	}

	
	
	public void queryChanges(Context context, final ResultCallback<LastFollowFeedResponse> callback) {
		RequestTask.execute(new QueryLatestInfoChange(context), LastFollowFeedResponse.class, new ResultCallback<LastFollowFeedResponse>() {
			public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, LastFollowFeedResponse resultObj) {
				// contextInfo and the event change only for a successful response. A failed one
				// leaves the previous info in place.
				if(BaseResponse.isSuccess(resultObj)){
					contextInfo = resultObj;
					EventBus.getInstance().post("NOTIFICATION_CONTEXT_INFOS_CHANGE", null);
				};
				if(callback!=null) callback.actionFinished(request, httpResponse, resultObj);
			};
		});
	}


	@Override
	public void removeDeadListeners() {
		this.followState = new FollowState();
	}
}
