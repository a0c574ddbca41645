/*
 * A Weex module that exposes native Android functions to JavaScript pages: checking and launching
 * apps, preloading images, reporting device info, logging, a loading indicator, and user or
 * payment data. Most calls go to the static BridgeAdapter that the host app supplies. When no
 * adapter is set, each call falls back to a default such as null, false, 0 or an empty map. Values
 * return to the page through a JSCallback, and every exposed method is marked to run on the UI
 * thread.
 */
package com.talrizo.weex.module;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.utils.WXJsonUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WXJSBridge extends WXModule {

    /**
     * Static, so every instance of this module shares one adapter. It must be set before a page
     * calls in to get real values, and every method that reads it checks it for null first.
     */
    public static BridgeAdapter adapter;

    /**
     * Host-side hooks that supply app identity, session and user data, and carry out UI or
     * analytics actions that this module cannot do itself.
     */
    public static interface BridgeAdapter {
        public String getDeviceId();
        public String getProj();
        public String getClientVersion();
        public String getChannel();
        public long getFirstLaunchTime2();
        public String getToken2();
        public boolean isVip2();

        public void logEvent2(String evt);
        public void showLoading2();
        public void hideLoading2();
        /**
         * The boolean returned here is sent straight back to the page by parseUrl as its result.
         */
        public boolean handleUrl(String script);
        public Map<String,String> getCurrentUser();
        public Map<String,String> getPayMember();
        public Map<String,String> getTrace();
        public void sendNotification2(String args);
    }

    @JSMethod(uiThread = true)
    public void isAppInstalled(String packageName, JSCallback call) {
        // Without a callback there is nowhere to send the answer, so the package lookup is
        // skipped.
        if (call == null) {
            return;
        }
        try {
            // The package manager returns no launch intent when the package is not installed or
            // has no launcher activity, so both cases report false, as does any exception.
            Intent intent = WXEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
            call.invoke(intent != null);
        } catch (Exception e) {
            call.invoke(false);
        }
    }

    @JSMethod(uiThread = true)
    public void startAndroidPage(String packageName, String classFullName) {
        try {
            // a page opens only this app's own screens
            if (!WXEnvironment.getApplication().getPackageName().equals(packageName)) {
                return;
            }
            // The intent names its target component explicitly. FLAG_ACTIVITY_NEW_TASK is required
            // because the activity is started from the Application context rather than from an
            // Activity.
            Intent intent=new Intent();
            intent.setClassName(packageName, classFullName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WXEnvironment.getApplication().startActivity(intent);
        } catch (Throwable e) {
            // Failures such as an unknown class name are only printed, so the page gets no signal
            // that the launch failed.
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void cacheImages(String[] urls_) {
        try {
            IWXImgLoaderAdapter imgAdapter = WXSDKEngine.getIWXImgLoaderAdapter();
            if (imgAdapter!=null && urls_!=null && urls_.length>0) {
                for(String url : urls_) {
                    // The image is requested with no target view and no listener, so the only
                    // effect is the adapter's loading of the URL.
                    imgAdapter.setImage(url, null, WXImageQuality.AUTO, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void cacheImages(String urls_) {
        try {
            IWXImgLoaderAdapter imgAdapter = WXSDKEngine.getIWXImgLoaderAdapter();
            if (imgAdapter!=null) {
                String[] urls = null;
                if(urls_!=null) {
                    if(urls_.startsWith("[")) {
                        urls = WXJsonUtils.getList(urls_, String.class).toArray(new String[0]);
                    } else{
                       urls = urls_.split(";");
                    }
                }
                if(urls!=null && urls.length>0) {
                    for (String url : urls) {
                        imgAdapter.setImage(url, null, WXImageQuality.AUTO, null);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void getClientInfo(JSCallback call) {
        if(call==null) {
            return;
        }
        // Without an adapter, these four app fields are put into the map as null.
        String deviceId = adapter!=null?adapter.getDeviceId():null;
        String proj = adapter!=null?adapter.getProj():null;
        String channel = adapter!=null?adapter.getChannel():null;
        String clientVersion = adapter!=null?adapter.getClientVersion():null;
        String deviceBrand = Build.BRAND;
        String deviceMode = android.os.Build.MODEL;
        // Numbers are turned into strings so that every value fits the Map<String,String> sent to
        // the page.
        String deviceVersion = "" + android.os.Build.VERSION.SDK_INT;
        String deviceWidth = "" + WXViewUtils.getScreenWidth();
        String deviceHeight = "" + WXViewUtils.getScreenHeight();
        String deviceTime = "" + System.currentTimeMillis();
        String deviceTimeZone;
        try {
            // Reports the default zone's ID; if the lookup throws, the literal "error" is sent
            // instead.
            deviceTimeZone = "" + Calendar.getInstance().getTimeZone().getID();
        } catch(Throwable th) {
            deviceTimeZone = "error";
        }
        Map<String,String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("proj", proj);
        map.put("channel", channel);
        map.put("clientVersion", clientVersion);
        map.put("deviceBrand", deviceBrand);
        map.put("deviceMode", deviceMode);
        map.put("deviceSystem", "android");
        map.put("deviceVersion", deviceVersion);
        map.put("deviceWidth", deviceWidth);
        map.put("deviceHeight", deviceHeight);
        map.put("deviceTime", deviceTime);
        map.put("deviceTimeZone", deviceTimeZone);
        call.invoke(map);
    }

    @JSMethod(uiThread = true)
    public void log(String log) {
        try {
            // String concatenation turns a null message into the text "null". Messages are logged
            // at error level under one fixed tag.
            Log.e("weexlog", "" + log);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void logEvent(String event) {
        try {
            if(adapter!=null) {
                adapter.logEvent2(event);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void sendNotification(String args) {
        if(adapter!=null) {
            adapter.sendNotification2(args);
        }
    }

    @JSMethod(uiThread = true)
    public void showLoading() {
        if(adapter!=null) {
            adapter.showLoading2();
        }
    }

    @JSMethod(uiThread = true)
    public void hideLoading() {
        if(adapter!=null) {
            adapter.hideLoading2();
        }
    }

    @JSMethod(uiThread = true)
    public void parseUrl(String url, JSCallback call) {
        // The adapter's result is still computed when no callback is given, so the URL handling
        // side effect happens anyway.
        boolean result = adapter!=null?adapter.handleUrl(url):false;
        if(call!=null) {
            call.invoke(Boolean.valueOf(result));
        }
    }

    @JSMethod(uiThread = true)
    public void isVip(JSCallback call) {
        boolean result = adapter!=null?adapter.isVip2():false;
        if(call!=null) {
            call.invoke(Boolean.valueOf(result));
        }
    }

    @JSMethod(uiThread = true)
    public void getFirstLaunchTime(JSCallback call) {
        // With no adapter the page receives 0.
        long t = adapter!=null?adapter.getFirstLaunchTime2():0L;
        if(call!=null) {
            call.invoke(Long.valueOf(t));
        }
    }

    @JSMethod(uiThread = true)
    public void getToken(JSCallback call) {
        String t = adapter!=null?adapter.getToken2():null;
        if(call!=null) {
            call.invoke(t);
        }
    }

    @JSMethod(uiThread = true)
    public void getPayMember(JSCallback call) {
        // The adapter's data is copied into a new map, so the page always gets a map: it is empty
        // when there is no adapter or the adapter returns null.
        Map result = new HashMap();
        if(adapter!=null) {
            Map<String,String> map = adapter.getPayMember();
            if(map!=null) {
                result.putAll(map);
            }
        }
        if(call!=null) {
            call.invoke(result);
        }
    }

    @JSMethod(uiThread = true)
    public void getCurrentUser(JSCallback call) {
        Map result = new HashMap();
        if(adapter!=null) {
            Map<String,String> map = adapter.getCurrentUser();
            if(map!=null) {
                result.putAll(map);
            }
        }
        if(call!=null) {
            call.invoke(result);
        }
    }

    @JSMethod(uiThread = true)
    public void getTrace(JSCallback call) {
        // Unlike getPayMember and getCurrentUser, this returns early with no callback and never
        // asks the adapter.
        if(call == null){
            return;
        }
        Map<String, String> trace = new HashMap<>();
        if (adapter != null)  {
            Map<String, String> traceMap = adapter.getTrace();
            if(traceMap != null) {
                trace.putAll(traceMap);
            }
        }
        call.invoke(trace);
    }

    @JSMethod(uiThread = true)
    public void showToast(String toast){
        // Uses the context of the Weex instance that owns this module and shows the text for the
        // long toast duration.
        Toast.makeText(mWXSDKInstance.getContext(), toast, Toast.LENGTH_LONG).show();
    }
}
