/*
 * Starts an AsyncTask from the main thread, choosing a parallel thread pool where the platform
 * supports it.
 */
package app.concurrent;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressWarnings("unchecked")
public abstract class CompatAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	
    @SuppressLint("NewApi")
	private void executeAsyncTaskImpl(Params... params) {
        try {
            // From Honeycomb on, plain execute runs tasks one after another, so the shared pool is
            // named to let them overlap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                execute(params);
            }
        } catch (Exception e) {
        }
    }
	
	public final void executeAsyncTask(final Params... params) {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                executeAsyncTaskImpl(params);
            }
        });
    }
}
