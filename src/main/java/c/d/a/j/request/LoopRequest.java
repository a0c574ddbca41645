/*
 * Repeats one request on a timer. Each round clears the request's params, runs it through
 * RequestTask and passes the result to the callback. Unless the callback returns true or stop was
 * called, it then posts the next round to the main thread 3000 ms later. The caller's thread and
 * the callbacks share the stopped flag, so the flag is volatile.
 */
package c.d.a.j.request;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;

/**
 * Polls a request until its callback reports that the loop is done, or until stop.
 */
public class LoopRequest {

    public interface LoopCallback<T> {
        /**
         * Returns true to end the loop.
         */
        boolean onLoopRequestFinish(BaseRequest request, HttpResponse2 response, T t);
    }

    private static final long INTERVAL = 3000;

    private volatile boolean stopped;

    public static <T> LoopRequest start(BaseRequest request, Class<T> cls, LoopCallback<T> callback) {
        LoopRequest loop = new LoopRequest();
        loop.poll(request, cls, callback);
        return loop;
    }

    public void stop() {
        stopped = true;
    }

    private <T> void poll(final BaseRequest request, final Class<T> cls, final LoopCallback<T> callback) {
        // Checked here as well because stop can be called while a delayed round is still waiting
        // to run.
        if (stopped) return;
        // Params are filled again for each round.
        request.getParams().clear();
        RequestTask.execute(request, cls, new RequestTask.ResultCallback<T>() {
            @Override
            public void actionFinished(BaseRequest r, HttpResponse2 response, T t) {
                // If stop was called while a round was in flight, that round's result is dropped
                // and the callback is not told.
                if (stopped) return;
                // With a null callback the loop never ends by itself; only stop ends it.
                if (callback != null && callback.onLoopRequestFinish(r, response, t)) {
                    stopped = true;
                    return;
                }
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        poll(request, cls, callback);
                    }
                }, INTERVAL);
            }
        });
    }
}
