/*
 * Keeps the current activity state in a single process-wide instance, filled by the
 * current-activities request and read by callers. When queryActivity succeeds, its callback stores
 * the new-user activity, the first listed activity, and a page config parsed from that activity's
 * extra JSON. It then passes the response on to the caller. isActivityActive and isMember check
 * that cached state against the clock, so both report false until a successful query has stored an
 * activity. The partake methods only relay their response to the caller's callback.
 */
package app.activity;

import android.content.Context;
import android.text.TextUtils;

import app.api.activity.CurrentActivitiesRequest;
import app.api.partake.PartakeActivity;
import app.api.partake.PartakeActivityWithoutLogin;
import app.api.response.ActivitiesResponse;
import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.cache.store.RequestTask.ResultCallback;
import app.model.ActivityEvent;
import app.model.ActivityPageConfig;

import com.talrizo.core.util.JsonUtil;

public class ActivityManager {
 
	private final static ActivityManager instance = new ActivityManager();

	public static ActivityManager getInstance() {
		return instance;
	}

	private ActivityEvent activityForNew;
	
	private ActivityEvent activity;

	private ActivityPageConfig memberInfo;
	private boolean memberInfoLoaded;

	/**
	 * Reads memberInfo directly, and memberInfo stays null until a query has parsed an activity's
	 * extra JSON.
	 */
	public int getMemberCat() {
		return memberInfo.getMemberCat();
	}

	/**
	 * Active means the start time is not after now and the end time is not before now, so both
	 * boundary millis count as active.
	 */
	public boolean isActivityActive() {
		if(this.activity==null) return false;
		if(this.activity.getStartTime()>System.currentTimeMillis()) return false;
		if(this.activity.getEndTime()<System.currentTimeMillis()) return false;
		return true;
	}
	
	/**
	 * Needs an active activity and a non-null member category in the parsed page config.
	 */
	public boolean isMember() {
		if (isActivityActive() && this.memberInfo != null && this.memberInfo.getMemberCat() != null)
			return true;
		else
			return false;
	}

	/**
	 * 参与活动
	 */
	public void partakeActivity(Context context, long id, final ResultCallback<BaseResponse> callback) {
		RequestTask.execute(new PartakeActivity(context, id), BaseResponse.class, new ResultCallback<BaseResponse>() {
			public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse resultObj) {
				if(callback!=null) callback.actionFinished(request, httpResponse, resultObj);
			};
		});
	}
	/**
	 * 参加活动
	 */
	public void partakeActivityWithMobile(Context context, long id, String mobile,String vcode, final ResultCallback<BaseResponse> callback){
		RequestTask.execute(new PartakeActivityWithoutLogin(context,id,mobile,vcode), BaseResponse.class, new ResultCallback<BaseResponse>() {
			public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse resultObj) {
				if(callback!=null) callback.actionFinished(request, httpResponse, resultObj);
			};
		});
	}
	
	/**
	 * 查询当前活动
	 */
	public void queryActivity(final Context context, ResultCallback<ActivitiesResponse> callback) {
		queryActivity(context, false, callback);
	}

	/**
	 * 查询当前活动
	 * 
	 * @param remove
	 *            true 表示系统不进行查询，使用上次的查询结果
	 */
	public void queryActivity(final Context context, boolean remove, final ResultCallback<ActivitiesResponse> callback) {
		// When remove is true, no request is sent and the callback is never invoked, so the cached
		// state stays as it was.
		if (remove)
			return;

		RequestTask.execute(new CurrentActivitiesRequest(context), ActivitiesResponse.class,new ResultCallback<ActivitiesResponse>() {
			public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, ActivitiesResponse resultObj) {
				// Reset on every result, so the flag is true only when this response produced a
				// parsed config.
				memberInfoLoaded = false;
				if (BaseResponse.isSuccess(resultObj)) {
					activityForNew = resultObj.getActivityForNew();
					// Only the first listed activity is kept. An empty list clears activity, but
					// memberInfo keeps its earlier value, as it also does when extra is empty.
					if (resultObj.getActivities().size() > 0) {
						activity = resultObj.getActivities().get(0);
						if (activity != null && !TextUtils.isEmpty(activity.getExtra())) {
							memberInfo = JsonUtil.fromJsonString(activity.getExtra(), ActivityPageConfig.class);
							memberInfoLoaded = memberInfo != null;
						}
					}else{
						activity = null;
					}
				};
				// Runs after the cache update, on both success and failure.
				if (callback != null)
					callback.actionFinished(request, httpResponse, resultObj);
			}
		});
	}

	public ActivityPageConfig getMemberInfo() {
		return this.memberInfo;
	}

	public ActivityEvent getActivity() {
		return this.activity;
	}

}
