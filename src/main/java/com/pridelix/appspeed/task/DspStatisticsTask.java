/*
 * Runs a background loop that records app events every 10 seconds and, every few rounds, gzips
 * each user's stored events into a file and hands it to FileUploadApi. The upload callbacks then
 * prune the event store: a success removes that user's events, or clears the store once no upload
 * is pending, and failures retry up to three times before trimming the store to 1000 events.
 * pendingUploads and retryCount are shared by the loop and these callbacks. The static
 * runningThreadId lets only the latest thread to enter run keep looping, and cancel ends the loop
 * by resetting it.
 */
package com.pridelix.appspeed.task;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.appspeed.agent.AgentLocator;
import com.pridelix.appspeed.api.FileUploadApi;
import com.pridelix.appspeed.config.SessionInfo;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.core.util.FileUtils;
import com.pridelix.appspeed.core.util.GzipUtils;
import com.pridelix.appspeed.event.EventRecord;
import com.pridelix.appspeed.event.EventRecorder;
import com.pridelix.appspeed.event.EventType;
import com.pridelix.appspeed.event.ForegroundTracker;
import com.pridelix.appspeed.log.LogFacade;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DspStatisticsTask implements TaskCallback {
    private EventRecorder eventStore;

    /**
     * Set to the number of users at each upload round and decremented on each success.
     */
    private int pendingUploads = 0;
    private int retryCount = 0;

    /**
     * Static, so a run started on another thread, or a cancel, stops any older loop at its next
     * check.
     */
    private static volatile long runningThreadId = -1;
    private Context context;
    private StoredData preferences;
    private FileUploadApi uploader;

    public DspStatisticsTask() {
        this.context = AgentLocator.getContext();
        this.preferences = AgentLocator.getSettings();
        this.uploader = new FileUploadApi(this);
    }

    /**
     * 删除过期未上传成功的事件
     */
    private void trimEvents() {
        if (null != eventStore) {
            int totalEvents = eventStore.getStoredCount();
            // 至多存储1000条事件
            if (totalEvents > 1000) {
                // Example: 1250 stored events asks the store to remove 250, leaving 1000.
                eventStore.removeEvents(totalEvents - 1000);
            }
        }
    }

    @Override
    public void onResponse(String response) {
        LogFacade.debug(getName(), "Success upload events of user: " + response);
        // 待上传用户数减一
        pendingUploads--;

        // The response string is taken as the user id. Example: with three users, pendingUploads
        // goes 3, 2, 1, 0; the first two successes remove only their user's events and the third
        // clears the store.
        if (null != eventStore) {
            // With an upload still pending only this user's events go; otherwise all stored events
            // are cleared.
            if (pendingUploads > 0) {
                eventStore.removeEventsByUser(response);
            } else {
                eventStore.clear();
            }
        }

        retryCount = 0;
    }

    @Override
    public void onNetworkError(String error) {
        LogFacade.error(getName(), "Network Exception: " + error);
        // At most three retries, four attempts in all; each retry reuses whatever URL, user and
        // file the uploader was last given.
        if (retryCount < 3) {
            retryCount++;
            LogFacade.error(getName(), "Retrying caused by network exception");
            uploader.execute();
        } else {
            retryCount = 0;
            // Reset so the next upload round starts with a fresh retry count.
            trimEvents();
            LogFacade.error(getName(), "Failed to retry");
        }
    }

    @Override
    public void onRedirect(String url) {

    }

    @Override
    public void cancel() {
        if (null != eventStore && eventStore.isRunning()) {
            eventStore.stop();
        }
        retryCount = 0;
        // The run loop compares this id with its own thread id, so it exits once its current 10 s
        // sleep ends.
        runningThreadId = -1;
    }

    @Override
    public void onTimeOutOfSync(long offsetTime) {
        // Counts against the same three retries as network errors; offsetTime is not used here.
        if (retryCount < 3) {
            LogFacade.debug(getName(), "Retrying caused by DSP return failed");
            retryCount++;

            uploader.execute();
        } else {
            retryCount = 0;
            trimEvents();
            LogFacade.error(getName(), "Failed to retry");
        }
    }

    @Override
    public void onRequestFailed(String code, String message) {
        LogFacade.error(getName(), code + " " + message);
        // No retry on a reported failure; stored events are only trimmed.
        trimEvents();
        retryCount = 0;
    }

    @Override
    public void run() {
        runningThreadId = Thread.currentThread().getId();
        // Counts 10 s rounds until the next upload; starting at 0 makes the first round upload at
        // once.
        int cycleTime = 0;
        while (!Thread.interrupted() && runningThreadId == Thread.currentThread().getId() && context != null) {
            try {
                String url = preferences.getActionReportUrl();
                // 进行事件存储与回收
                eventStore = EventRecorder.getInstance();
                // 如果网络策略、基础信息都满足，则记录事件
                if (null != eventStore && !TextUtils.isEmpty(url) &&
                        !TextUtils.isEmpty(SessionInfo.getInstance().getUserId())) {
                    // START is recorded only while the store is not running yet; after that, one
                    // FOREGROUND or BACKGROUND event is added each round.
                    if (!eventStore.isRunning()) {
                        eventStore.record(EventType.START, preferences.getAuthResult());
                        eventStore.start();
                    }

                    ForegroundTracker statusManager = ForegroundTracker.getInstance();
                    if (null != statusManager) {
                        EventType eventType = statusManager.isForeground() ? EventType.FOREGROUND : EventType.BACKGROUND;
                        eventStore.record(eventType, preferences.getAuthResult());
                    }
                }

                if (cycleTime == 0) {
                    if (!TextUtils.isEmpty(url) && null != eventStore) {
                        ConcurrentHashMap<String, List<EventRecord>> userEvents = eventStore.getAllEvents();
                        // 同一时间可能存在多个不同用户的请求
                        pendingUploads = userEvents.size();
                        // 遍历所有用户事件
                        for (Map.Entry<String, List<EventRecord>> entry : userEvents.entrySet()) {
                            // 压缩后存储到本地文件 sdk_events.gz
                            String userId = entry.getKey();
                            List<EventRecord> eventRecords = entry.getValue();
                            StringBuilder stringBuilder = new StringBuilder();
                            LogFacade.debug("DspStatisticsTask", "用户ID\t当前时刻\t状态\t启动时间\t事件开始时间\t鉴权结果\t" + "节点");
                            for (EventRecord eventRecord : eventRecords) {
                                LogFacade.debug("DspStatisticsTask", eventRecord.toLogLine());
                                stringBuilder.append(eventRecord.toString()).append('\n');
                            }
                            byte[] compressedData = GzipUtils.compress(stringBuilder.toString());
                            // Every user is written to the same file name in the storage dir, so
                            // each user's compressed events overwrite the previous file.
                            File eventFile = FileUtils
                                .writeBytesToFile(compressedData, AgentLocator.getAppInfo().getStorageDir(),
                                        "sdk_events.gz");

                            // If the file can't be written, this user gets no upload, though it
                            // was counted in pendingUploads.
                            if (null != eventFile) {
                                uploader.setUrl(url);
                                uploader.setAppInfo(AgentLocator.getAppInfo());
                                uploader.setDeviceInfo(AgentLocator.getDeviceInfo());
                                uploader.setUserId(userId);
                                uploader.setFile(eventFile);
                                uploader.execute();
                            }
                        }
                    }
                    // 以10秒为一轮，计算到下次上报前的轮数
                    cycleTime = (int) Math.ceil(preferences.getActionReportCycle() / 10D);
                }
                // Example: a report cycle of 25 gives ceil(2.5) = 3, which this step makes 2, so
                // the next upload comes three rounds later, 30 s on. A cycle of 0 or less leaves
                // cycleTime below 0 after this step, so no later upload happens.
                cycleTime--;
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                // An interrupt during sleep ends the loop.
                break;
            } catch (Exception e) {
                // Other exceptions are printed and the loop goes on; a throw before the sleep
                // skips that round's wait.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getName() {
        return "DspStatisticsTask";
    }
}
