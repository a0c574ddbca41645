package com.talrizo.core.util;

import app.api.response.BaseResponse;
import app.cache.store.RequestTask;
import app.model.EventLog;
import app.request.recommend.EventLogRequest;

import com.talrizo.core.app.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Usage events: simple ones go to the analytics SDK, user events to the app's own event log.
 */
public class EventTracker {
    /**
     * Shows error details on screen where the code checks it; off unless set.
     */
    public static boolean loggingEnabled;

    public static void logEventSimple(String eventId) {
        try {
            // The app context is used, so no screen is held by the analytics call.
            MobclickAgent.onEvent(AppManager.getInstance().getAppContext(), eventId);
        } catch (Throwable e) {
            // Analytics never stops the caller.
        }
    }

    public static void postUserInfo(EventLog eventLog) {
        // Sends a one-entry array with no callback, so the caller never learns whether the post
        // succeeded.
        RequestTask.execute(new EventLogRequest(AppManager.getInstance().getAppContext(), new EventLog[]{eventLog}), BaseResponse.class, null);
    }
}
