/*
 * Records app lifecycle events into EventDao storage through a process-wide singleton that init
 * must create before getInstance returns anything but null. record stamps each event with a
 * clock-derived time, carries times over from the previous event, logs it and saves it. Storage
 * errors are printed and swallowed, so a failed read yields 0 or an empty map.
 */
package com.pridelix.appspeed.event;

import android.os.SystemClock;
import android.util.Log;

import com.pridelix.appspeed.storage.EventDao;
import com.pridelix.appspeed.config.SessionInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventRecorder{
    private static volatile EventRecorder instance;
    private boolean started = false;
    private long timeOffset = 0;
    private EventRecord lastEvent = null;

    private EventRecorder() {
    }

    public static EventRecorder getInstance() {
        if (instance == null) {
            synchronized (EventRecorder.class) {
                if (instance == null) {
                    Log.d("EventRecorder", "EventRecorder is not initialised");
                }
            }
        }
        return instance;
    }

    private void saveEvent(EventRecord event) {
        EventDao dao = EventDao.getInstance();
        try {
            dao.saveEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance only on the first call but sets the time offset on every call, so a
     * later init re-bases the clock of the existing instance.
     */
    public static EventRecorder init(long timeOffset) {
        if (instance == null) {
            synchronized (EventRecorder.class) {
                if (instance == null) {
                    instance = new EventRecorder();
                }
            }
        }
        instance.setTimeOffset(timeOffset);
        return instance;
    }

    public synchronized int getStoredCount() {
        EventDao dao = EventDao.getInstance();
        int count = 0;
        try {
            count = dao.count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public synchronized void clear() {
        EventDao dao = EventDao.getInstance();
        try {
            dao.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void record(EventType eventType, int activityId) {
        // now is in whole seconds, taken from the boot-time clock plus the stored offset, so
        // changes to the wall clock do not affect it.
        long now = SystemClock.elapsedRealtime() / 1000 + timeOffset;
        String userId = SessionInfo.getInstance().getUserId();
        if (userId == null)
            userId = "UNKNOWN";
        EventRecord record = new EventRecord();
        record.setUserId(userId);
        record.setEventType(eventType);
        record.setRecordTime(now);
        // A START event begins a new start time, and any other type inherits the previous one. For
        // example, START at 1000 followed by FOREGROUND at 1030 gives both events startTime 1000.
        record.setStartTime(lastEvent != null && eventType != EventType.START ? lastEvent.getStartTime() : now);
        // eventTime keeps the previous value only while user, type and activityId all match the
        // last event, so repeated identical events share the first event's time; any difference
        // resets it to now.
        record.setEventTime(lastEvent != null && eventType != EventType.START && userId.equals(lastEvent.getUserId()) && eventType == lastEvent.getEventType() && activityId == lastEvent.getActivityId() ? lastEvent.getEventTime() : now);
        record.setActivityId(activityId);
        record.setDetail("NULL");
        lastEvent = record;
        Log.d("EventRecorder", record.toLogLine());
        saveEvent(record);
    }

    public synchronized ConcurrentHashMap<String, List<EventRecord>> getAllEvents() {
        ConcurrentHashMap<String, List<EventRecord>> map = new ConcurrentHashMap<>();
        EventDao dao = EventDao.getInstance();
        try {
            List<String> userIds = dao.getDistinctUserIds();
            for (String userId : userIds) {
                map.put(userId, dao.getEventsByUser(userId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Stores the offset that maps elapsed seconds onto the caller's time base. For example,
     * init(1000) at 50 elapsed seconds stores 950, so a record at 80 elapsed seconds gets now = 80
     * + 950 = 1030.
     */
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset - SystemClock.elapsedRealtime() / 1000;
    }

    public boolean isRunning() {
        return started;
    }

    public synchronized void removeEventsByUser(String userId) {
        EventDao dao = EventDao.getInstance();
        try {
            dao.deleteByUser(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        this.started = true;
    }

    public void stop() {
        this.started = false;
    }

    public synchronized void removeEvents(int count) {
        EventDao dao = EventDao.getInstance();
        try {
            dao.deleteBefore(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
