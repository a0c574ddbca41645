package com.pridelix.wspay.model.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Sends the SDK's form requests with Volley, tagged by the screen that made them, and parses the
 * server envelope {"code":0,"msg":"...","data":...}: code 0 hands data (as the given type) to
 * onSuccess, any other code goes to onError with msg. A timeout is error 6, no network -1.
 */
public class ActivityHelper {
    /**
     * One queue per process. It is built on the application context so no Activity is kept alive.
     */
    private static RequestQueue queue;

    private static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * @param slow money operations (create order, charge) get a longer timeout
     */
    public static <T> void request(Object tag, Context context, String url, final Map<String, String> params,
                                   boolean slow, final Type type, final ResponseCallback<T> callback) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                // Volley delivers here on the main thread, so callbacks may touch views.
                deliver(body, type, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Some Volley errors carry no message; their toString is used instead.
                    String msg = error.getMessage() == null ? error.toString() : error.getMessage();
                    // Only a timeout gives 6. Every other failure, HTTP error statuses included,
                    // gives -1.
                    callback.onError(error instanceof TimeoutError ? 6 : -1, new Exception(msg, error));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Zero retries, so a POST that moves money is never resent after a timeout. The timeout is
        // 15 s when slow, otherwise 8 s.
        request.setRetryPolicy(new DefaultRetryPolicy(slow ? 15000 : 8000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Answers are never served from cache; each call reaches the server.
        request.setShouldCache(false);
        // The tag is what cancelRequests and finishActivities match on.
        request.setTag(tag);
        getQueue(context).add(request);
    }

    @SuppressWarnings("unchecked")
    static <T> void deliver(String body, Type type, ResponseCallback<T> callback) {
        if (callback == null) {
            return;
        }
        int code;
        String msg = "";
        T data = null;
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            // A missing code, a body that is not a json object, or unparsable text throws. The
            // catch below turns that into error -1.
            code = envelope.get("code").getAsInt();
            JsonElement element = envelope.get(code == 0 ? "data" : "msg");
            if (code != 0) {
                msg = element == null || element.isJsonNull() ? "" : element.getAsString();
            } else if (type == String.class && element != null && !element.isJsonPrimitive() && !element.isJsonNull()) {
                data = (T) element.toString();
            } else {
                // A missing data field yields null, so onSuccess can receive null.
                data = new Gson().fromJson(element, type);
            }
        } catch (RuntimeException e) {
            callback.onError(-1, e);
            return;
        }
        // The callbacks run outside the try, so an exception thrown by onSuccess is not reported
        // back as onError.
        if (code == 0) {
            callback.onSuccess(data);
        } else {
            callback.onError(code, new Exception(msg));
        }
    }

    /** Cancels the requests that the given screen started. */
    public static void cancelRequests(Object tag, Context context) {
        // Cancelled requests call neither onSuccess nor onError.
        getQueue(context).cancelAll(tag);
    }

    /** Ends the given screen's network work once it is done: its pending requests are cancelled. */
    public static void finishActivities(Object tag, Context context) {
        cancelRequests(tag, context);
    }
}
