/*
 * Sends BaseRequest objects through a RequestExecutor, either on a background task (enqueue,
 * execute) or on the caller's thread (executeSync). Before each send, prepareRequest fills a
 * missing base URL from the current server and lets the request add its own params. For enabled
 * requests it then appends the shared params: token, app id, platform, version, device ids,
 * channel, brand, model and, with fine-location permission, lat, lon and adcode. One static
 * interceptor, shared by all requests, sees each prepared request and may claim responses before
 * ResponseHandler.handleResponse runs.
 */
package app.cache.store;

import android.os.Build;

import app.concurrent.CompatAsyncTask;
import app.config.UserManager;
import app.location.LocationHelper;
import app.model.Pair;
import app.server.ServerManager;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.DeviceInfo;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PermissionUtil;

public class RequestTask extends CompatAsyncTask<RequestExecutor, Void, Void> {

    /**
     * The field is static, so a single interceptor covers every request. Each use copies it to a
     * local so that a concurrent setInterceptor cannot change it between the null check and the
     * call.
     */
    private static RequestInterceptor interceptor;

    private RequestTask() {
    }

    /**
     * fillParams must run before the location step so that lat, lon or adcode already supplied by
     * the request are detected and not duplicated.
     */
    private static void prepareRequest(BaseRequest context) {
        String baseUrl = context.getBaseUrl();
        if (baseUrl == null || baseUrl.trim().length() == 0) {
            context.setBaseUrl(ServerManager.getInstance().getCurrentServer().getBase());
        }
        context.fillParams();

        boolean enable = context.isEnabled();

        // A disabled request keeps only its own params and also skips the interceptor's onRequest.
        if (!enable) return;

        String token = UserManager.getInstance().getToken();
        // An empty or null token adds no token param, so anonymous calls still go out.
        if(token!=null && token.length()>0) {
            context.getParams().add(new Pair<String, String>("token", token));
        }

        String appId = AppManager.getInstance().getAppId();
        if (appId != null && appId.length() > 0) {
            context.getParams().add(new Pair<String, String>("proj", appId));
        }

        context.getParams().add(new Pair<String, String>("client", AppManager.getInstance().getPlatform()));
        context.getParams().add(new Pair<String, String>("ver", AppManager.getInstance().getVersionName()));
        context.getParams().add(new Pair<String, String>("device_id", DeviceInfo.getDeviceId2(AppManager.getInstance().getAppContext())));
        context.getParams().add(new Pair<String, String>("aid", DeviceInfo.getAndroidId(AppManager.getInstance().getAppContext())));
        if(AppManager.getInstance().getChannel()!=null) {
            context.getParams().add(new Pair<String, String>("channel", AppManager.getInstance().getChannel()));
        }

        try {
            context.getParams().add(new Pair<String, String>("brand", Build.BRAND));
            context.getParams().add(new Pair<String, String>("model", Build.MODEL));
        } catch (Exception e) {
        }

        UiHost host = AppUtil.wrapContext(context.getContext());
        // Location params are added only when fine location is granted. Without it, no lat, lon or
        // adcode is added here, even from the user profile.
        if (PermissionUtil.hasPermissions(host, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            boolean hasLatLng = false, hasAdCode = false;
            for (Pair<String, String> p : context.getParams()) {
                // Finding either lat or lon counts as having both, so a request that set only lat
                // gets no lon added.
                if ("lat".equals(p.getKey()) || "lon".equals(p.getKey())) {
                    hasLatLng = true;
                } else if ("adcode".equals(p.getKey())) {
                    hasAdCode = true;
                }
            }
            if (!hasLatLng) {
                LocationHelper.LocationInfo li = LocationHelper.getInstance().getLastLocation();
                if (li != null) {
                    context.getParams().add(new Pair<String, String>("lat", "" + li.getLocation().getLatitude()));
                    context.getParams().add(new Pair<String, String>("lon", "" + li.getLocation().getLongitude()));
                }
            }
            // The adcode comes from the last location and falls back to the current user's adcode.
            // If both are null or blank, no adcode param is sent.
            if (!hasAdCode) {
                LocationHelper.LocationInfo li = LocationHelper.getInstance().getLastLocation();
                String adCode = li != null ? li.getAdCode() : null;
                if (adCode == null || adCode.trim().length() == 0) {
                    adCode = UserManager.getInstance().getCurrentUser().getAdcode();
                }
                if (adCode != null && adCode.trim().length() > 0) {
                    context.getParams().add(new Pair<String, String>("adcode", adCode));
                }
            }
        }

        RequestInterceptor interceptor = RequestTask.interceptor;
        if (interceptor != null) {
            interceptor.onRequest(context);
        }
    }

    /**
     * prepareRequest runs on the calling thread, and only the executor's work moves to the
     * background task.
     */
    public static void enqueue(BaseRequest c, ResponseHandler handler){
        prepareRequest(c);
        RequestExecutor e = new RequestExecutor(c, handler);
        RequestTask i = new RequestTask();
        i.executeAsyncTask(e);
    }

    /**
     * The response text is parsed into tClass with JsonUtil, and the result is passed along with
     * the request and the response. A null callback skips parsing.
     */
    public static <T> void execute(BaseRequest c, final Class<T> tClass, final ResultCallback<T> callback) {
        enqueue(c, new ResponseHandler(){
            @Override
            public void handleResponse(BaseRequest request, HttpResponse2 response) {
                if(callback!=null) {
                    T t = JsonUtil.fromJsonString(response.getText(), tClass);
                    callback.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * This blocks the calling thread. No handler is given, so the caller takes the response from
     * the return value.
     */
    public static HttpResponse2 executeSync(BaseRequest c) {
        prepareRequest(c);
        RequestExecutor e = new RequestExecutor(c, null);
        e.execute();
        return e.result;
    }

    @Override
    protected Void doInBackground(RequestExecutor... executors) {
        for(RequestExecutor e : executors) e.execute();
        return null;
    }

    public static void setInterceptor(RequestInterceptor interceptor) {
        RequestTask.interceptor = interceptor;
    }

    /**
     * dispatch is final. If the interceptor's onResponse returns true, handleResponse is skipped.
     * It runs when onResponse returns false or no interceptor is set.
     */
    public static abstract class ResponseHandler {
        public final void dispatch(BaseRequest request, HttpResponse2 response){
            RequestTask.RequestInterceptor interceptor = RequestTask.interceptor;
            if(interceptor==null || !interceptor.onResponse(request, response)) {
                handleResponse(request, response);
            }
        }
        public abstract void handleResponse(BaseRequest request, HttpResponse2 response);
    }

    public static interface ResultCallback<T> {
        void actionFinished(BaseRequest request, HttpResponse2 response, T t);
    }

    /**
     * The result callback under the name the shop layer gives it.
     */
    public static interface BaseListener<T> extends ResultCallback<T> {
    }

    public static interface DualCallback<A, B> {
        void actionFinished(BaseRequest request, HttpResponse2 response, A a, B b);
    }

    /**
     * onRequest runs after all shared params are added. Returning true from onResponse means the
     * response is handled and the request's own handler is bypassed.
     */
    public static interface RequestInterceptor {
        void onRequest(BaseRequest request);
        boolean onResponse(BaseRequest request, HttpResponse2 response);
    }


}
