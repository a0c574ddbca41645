/*
 * Base of pay-server tasks. parse wraps whatever the subclass's parseResponse returns as a
 * successful Result. onPostExecute then takes the task out of the shared TASKS map and calls the
 * callback's onSuccess or onFailure. Subclasses only supply parseResponse.
 */
package com.ixvevio.pay.net;

import android.os.AsyncTask;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A pay-server call that hands its parsed response, or its failure, to a Callback on the main
 * thread. Running tasks are remembered by their callback, so PayClient.cancelTask can find them.
 */
abstract class ApiTask extends HttpTask {

    public interface Callback {
        void onSuccess(Object result);

        void onFailure(RequestException error);
    }

    /**
     * The map is keyed by callback, so a second task built with the same callback replaces the
     * first one's entry. Every access locks on the map.
     */
    private static final Map<Object, ApiTask> TASKS = new WeakHashMap<Object, ApiTask>();

    private final Callback callback;

    ApiTask(String url, Callback callback) {
        super(url);
        this.callback = callback;
        synchronized (TASKS) {
            // The task is registered when it is built, before it runs, so getTask can find it even
            // before it starts.
            TASKS.put(callback, this);
        }
    }

    static AsyncTask getTask(Object callback) {
        synchronized (TASKS) {
            return TASKS.get(callback);
        }
    }

    protected abstract Object parseResponse(String data);

    @Override
    protected Result parse(String contentType, String rawData) {
        // rawData goes to parseResponse unchanged, and contentType is not used.
        return Result.success(parseResponse(rawData));
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        synchronized (TASKS) {
            // A cancelled task leaves the map without anything being reported to its callback.
            TASKS.remove(callback);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        synchronized (TASKS) {
            // The entry is removed before the null check, so a task with no callback also leaves
            // the map.
            TASKS.remove(callback);
        }
        if (callback == null) {
            return;
        }
        Result r = (Result) result;
        if (r.error != null) {
            callback.onFailure(r.error);
        } else {
            callback.onSuccess(r.value);
        }
    }
}
