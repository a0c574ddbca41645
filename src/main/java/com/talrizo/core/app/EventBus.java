/*
 * Process-wide publish/subscribe hub that routes events by string key to listeners held through
 * weak references. register and unregister run under the bus's lock. post prunes cleared
 * references, snapshots the live listeners under the same lock, then calls them outside it. A
 * listener that has been garbage collected stops receiving events. Exceptions from a listener are
 * logged and do not stop delivery to the rest.
 */
package com.talrizo.core.app;

import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {

    public static interface EventListener {
        void onEvent(String key, Object obj);
    }

    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * One list per key, created on the first register for that key. Lists stay in the map even
     * when empty.
     */
    private Map<String, List<WeakReference<EventListener>>> listenersByKey = new ConcurrentHashMap<String, List<WeakReference<EventListener>>>();

    private <T> boolean listContains(List<WeakReference<T>> ls, T t) {
        if (ls == null || t == null) return false;
        for (WeakReference<T> wr : ls) {
            if (wr.get() == t) return true;
        }
        return false;
    }

    private <T> List<T> listGet(List<WeakReference<T>> ls) {
        List<T> tmp = new ArrayList<T>();
        if (ls == null) return tmp;
        for (WeakReference<T> wr : ls) {
            T t = wr.get();
            if (t != null) tmp.add(t);
        }
        return tmp;
    }

    private <T> void listRemove(List<WeakReference<T>> ls, T t) {
        if (ls == null || t == null) return;
        // Walks backwards so removing an entry does not shift the entries still to be checked.
        for (int i = ls.size() - 1; i >= 0; i--) {
            WeakReference<T> wr = ls.get(i);
            if (wr.get() == t) {
                ls.remove(wr);
            }
        }
    }

    private <T> void listTrim(List<WeakReference<T>> ls) {
        if (ls == null) return;
        for (int i = ls.size() - 1; i >= 0; i--) {
            WeakReference<T> wr = ls.get(i);
            if (wr.get() == null) {
                ls.remove(wr);
            }
        }
    }

    /**
     * A listener registered twice for the same key is stored once. The same listener may be
     * registered under several keys.
     */
    public synchronized void register(EventListener listener, String key) {
        List<WeakReference<EventListener>> ls = listenersByKey.get(key);
        if (!this.listContains(ls, listener)) {
            if (ls == null) {
                listenersByKey.put(key, ls = new ArrayList<WeakReference<EventListener>>());
            }
            ls.add(new WeakReference<EventListener>(listener));
        }
    }

    /**
     * Removes the listener from every key it was registered under.
     */
    public synchronized void unregister(EventListener listener) {
        for (Map.Entry<String, List<WeakReference<EventListener>>> e : listenersByKey.entrySet()) {
            List<WeakReference<EventListener>> wrs = e.getValue();
            this.listRemove(wrs, listener);
        }
    }

    public void post(String key, Object obj) {
        List<EventListener> ls;
        synchronized (this) {
            List<WeakReference<EventListener>> wrs = listenersByKey.get(key);
            this.listTrim(wrs);

            // Returns before taking a snapshot when the key has no live listeners.
            if (wrs == null || wrs.size() == 0) return;

            ls = new ArrayList<EventListener>(this.listGet(wrs));
        }
        for (EventListener l : ls) {
            try {
                l.onEvent(key, obj);
            } catch (Exception ex) {
                ViewUtils.logError("NC", ex);
            }
        }
    }
}
