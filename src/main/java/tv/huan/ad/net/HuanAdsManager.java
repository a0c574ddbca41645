/*
 * Requests ads from the server given by Constants.getApiUrl, turns the JSON answers into Ad beans,
 * reports them to caller listeners and sends exposure URLs. It also keeps startup and boot ad
 * material files on disk, and boot rows in the database, in step with the latest answer. One
 * lazily created instance holds the Context, a Volley RequestQueue and a DownloadControl. Every
 * request it sends carries this instance as its AdsHeaderListener, so the user agent and per-tag
 * cookies stored through ShareConfig go in and out of each request. getInstance must run first,
 * and loadAd, loadBootAd and getActivity cast the stored Context to Activity.
 */
package tv.huan.ad.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdContentStyle;
import tv.huan.ad.bean.Constants;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Pvtpm;
import tv.huan.ad.boot.download.BootDownloadInfo;
import tv.huan.ad.boot.download.BootDownloadManager;
import tv.huan.ad.boot.download.BootDownloadRunnable;
import tv.huan.ad.boot.download.CopyFileRunnable;
import tv.huan.ad.db.manager.AdDBManagerImpl;
import tv.huan.ad.download.service.DownloadControl;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.util.AppUtils;
import tv.huan.ad.util.FileUtils;
import tv.huan.ad.util.Futils;
import tv.huan.ad.util.Log;
import tv.huan.ad.util.ShareConfig;
import tv.huan.ad.util.StorageUtils;
import tv.huan.ad.view.IAdContentLoad;

/**
 * 欢网的请求及负责广告的加载封装
 */
public final class HuanAdsManager implements AdsHeaderListener {

    /**
     * Log TAG
     */
    private static final String TAG = HuanAdsManager.class.getSimpleName();

    /**
     * HuanAdsManager 单例
     */
    private static HuanAdsManager huanAdsManager;

    /**
     * 请求队列
     */
    private RequestQueue mRequestQueue;
    /**
     * 保存线程变量
     */
    private static WeakReference<Activity> activity;

    /**
     * Caller-supplied user agent, fixed by the first getInstance call; getUserAgent appends it
     * after webViewUA.
     */
    private String ua;
    /**
     * Package name plus the suffix webviewua, set once in the constructor; it forms the front of
     * every user agent this class reports.
     */
    private String webViewUA;

    /**
     * Context from the first getInstance call, kept for the singleton's lifetime. The Volley
     * queue, preferences, file paths and database all use it, and three methods cast it to
     * Activity.
     */
    private Context context;
	/**
	 * Created in the constructor and recreated by addDownLoadTask if it is ever null; downLoadAd
	 * queues startup ad files found missing locally on it.
	 */
	private DownloadControl mControl;// 下载对象


    /**
     * Static so getScreenWidth and getScreenHeight work without the instance; both are filled from
     * resource display metrics when the singleton is built and stay 0 before that.
     */
    private static int screenWidth;

    private static int screenHeight;
    /**
     * Returned by getTextSize; nothing in this class changes it.
     */
    private static int textSize = 24;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Name of the private SharedPreferences file opened in the constructor.
     */
    private static final String PRE_FILE = "AdsCookies";
    private static final String ADS_HTTP_GET = "AdsHttpGet";
    private static final String ADS_EXPOSURE_GET = "adsExposureGet";

    /**
     * 构件对象
     */
    private HuanAdsManager(Context context, String ua) {
        // The constructor runs only once, through getInstance, so the fields set here are shared
        // by every later caller whatever Context or ua they pass.
        this.context = context;
        this.ua = ua;
        if(mRequestQueue == null){
        	mRequestQueue = Volley.newRequestQueue(context);
        }
        if(mControl ==null){
        	mControl = new DownloadControl(context);
        }
        // Opens the AdsCookies preferences in private mode, together with an editor.
        mPreferences = context.getSharedPreferences(PRE_FILE, Activity.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        // Reads the size from resources; loadAd and loadBootAd instead measure the Activity window
        // at request time.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Example: package name a.b gives a.bwebviewua.
        webViewUA = AppUtils.getPackageName(context)+"webviewua";

    }

    /**
     * 获取HuanAdsManager单例
     */
    public synchronized static HuanAdsManager getInstance(Context context, String ua) {
        // The check and creation run under the class lock, so concurrent first calls still build
        // one instance; the arguments of every later call are ignored.
        if (huanAdsManager == null) {
            huanAdsManager = new HuanAdsManager(context, ua);
        }

        return huanAdsManager;
    }

    /**
     * 实现跨线程操作 收集当前传来的activity
     */
    public final synchronized Activity getActivity() {
        // A new WeakReference is made on every call and only the Activity it returns is used; a
        // Context that is not an Activity throws ClassCastException here.
        activity = new WeakReference<Activity>((Activity) context);

        return activity.get();
    }

    /**
     * 封装广告请求GET方法
     *
     * @param lid    lid号
     * @param app
     * @param c1
     * @param c2
     * @param ct     内容类型
     * @param adt    广告类型
     * @param listener
     */
    public void loadAd(final String lid, String app, String c1, String c2, String ct,String adt, final AdsListener listener) {
        //获取窗口宽高
        WindowManager wm = ((Activity) context).getWindowManager();

        // Width and height come from the window's default display on each call, so they follow the
        // current display rather than the values cached by the constructor.
        DisplayMetrics displayMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(displayMetrics);

        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        // Parameters are joined with a caret rather than an ampersand and appended as given,
        // without URL encoding; fr, ver and mn are fixed. Example: lid L1, app A, c1 X, c2 Y, ct
        // 1, adt 2 on a 1920x1080 window give the API URL followed by
        // ?ao=1^l=L1^app=A^c1=X^c2=Y^ct=1^fr=0^adt=2^ver=3.0.0^w=1920^h=1080^mn=V_29.
        String prefix =Constants.getApiUrl(context)+"?ao=1" +
                        "^l="+lid+
                        "^app="+app+
                        "^c1="+c1+
                        "^c2="+c2+
                        "^ct="+ct+
                        "^fr="+"0"+
                        "^adt="+adt+
                        "^ver="+"3.0.0"+
                        "^w="+w+
                        "^h="+h+
                        "^mn="+"V_29";
        Log.i(TAG, "广告请求地址-->" + prefix);

        // The answer arrives as a String. A body containing error: goes to requestFail; anything
        // else goes to parseObject, which parses it and reports the result.
        AdsRequest jsonRequest = new AdsRequest(0, prefix, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                        Log.i(TAG, "请求成功->"+response);

                    // Server errors come back as a normal response whose body contains error:, so
                    // they are routed to requestFail with the whole body instead of being parsed.
                    if(response.contains("error:")){
                        listener.requestFail(response);
                    }
                    else{
                        parseObject(response,lid,listener);
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "请求错误-->" + error.getMessage());
                	// Network or HTTP failures reach the caller through requestFail with Volley's
                	// message, which may be null.
                	listener.requestFail(error.getMessage());
                }
            },0,context,lid);
        // Registering this instance lets the request take the user agent and stored cookies and
        // hand back the cookies it receives.
        jsonRequest.setAdsHeaderListener(this);
        mRequestQueue.add(jsonRequest);
    }

    /**
     * Boot ad request with the same URL layout as loadAd. c1 is always empty, c2 takes contentId,
     * ct contentType, adt adType and mn the caller's version. There is no listener, so results go
     * only to the boot file pipeline.
     */
    public void loadBootAd(final String lid, String app, String classificationId,
			String contentId, String contentType, String adType,
			String version){
    	//获取窗口宽高
        WindowManager wm = ((Activity) context).getWindowManager();

        DisplayMetrics displayMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(displayMetrics);

        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        String prefix =Constants.getApiUrl(context)+"?ao=1" +
                        "^l="+lid+
                        "^app="+app+
                        "^c1="+""+
                        "^c2="+contentId+
                        "^ct="+contentType+
                        "^fr="+"0"+
                        "^adt="+adType+
                        "^ver="+"3.0.0"+
                        "^w="+w+
                        "^h="+h+
                        "^mn="+version;
        Log.i(TAG, "广告请求地址-->" + prefix);

        AdsRequest jsonRequest = new AdsRequest(0, prefix, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                        Log.i(TAG, "请求成功->"+response);
                        // The two-argument parseObject takes the key first; lid becomes the cookie
                        // key recorded with the boot materials.
                        parseObject(lid,response);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; no retry or callback follows.
                        Log.e(TAG, "请求错误-->" + error.getMessage());
                }
            },0,context,lid);
        jsonRequest.setAdsHeaderListener(this);
        mRequestQueue.add(jsonRequest);
    }

    /**
     * 广播接收后回调
     */
    public interface OnVideoCompletionListener {

        public void onCompletion();
    }

    /**
     * Parses a loadAd answer: renames the problem keys, maps the ad object to an Ad bean, reports
     * it, then sends the exposure URLs of the first content item.
     */
    private void parseObject(String response, String lid, final AdsListener listener) {
        try {

			if(!TextUtils.isEmpty(response)){
				// A body containing error: returns here with no callback at all; loadAd already
				// sends such bodies to requestFail before calling this.
				if (response.contains("error:")) return;
			}
            // class and package are Java keywords, so those JSON keys are renamed to class1 and
            // package1 to bind to bean properties. An ldp given as an empty string, written with
            // exactly one space after the colon, becomes an empty object so that it parses as an
            // object.
            String newMsg = response.replace("\"class\"", "\"class1\"").replace("\"package\"","\"package1\"").replace("\"ldp\": \"\"","\"ldp\": {}");
            Log.i(TAG, "newMsg: "+newMsg);
            // Any exception from parsing or mapping lands in the catch block and is reported
            // through parseJsonError.
            JSONObject  adObj = JSON.parseObject(newMsg).getJSONObject("ad");
            Ad ad = JSON.toJavaObject(adObj,Ad.class);
            /**
             * 通知调用者
             */
            listener.requestSuccess(ad);

            // requestSuccess has already been called above, so the caller is told of the ad even
            // when it has no content; exposures are sent only for the first content item.
            if (ad.getContent() != null && ad.getContent().size() > 0) {
            	// The first item's pvm URL is the main exposure; HuanAD.exposureAd receives it
            	// together with the lid.
            	String url = ad.getContent().get(0).getPvm();
            	Log.i(TAG, "欢网曝光地址->"+url);
				if(!TextUtils.isEmpty(url)){
					HuanAD.getInstance().exposureAd(lid,url);

				}
				// Each non-empty pvtpm entry is sent as an extra exposure under the same lid; a
				// null list skips this step.
				List<Pvtpm> pvArray = ad.getContent().get(0).getPvtpm();
				if(pvArray != null){
					for(Pvtpm pvtpm : pvArray){
						if (!pvtpm.getPvtpm().equals("")) {
							HuanAD.getInstance().exposureAd(lid,pvtpm.getPvtpm());
						}
					}
				}
			}

        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->"+e.getMessage());
            // Any exception in parsing, mapping or sending exposures ends here and reaches the
            // caller as parseJsonError.
            listener.parseJsonError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 角标广告数据解析
     * @param response
     * @param lid
     * @param listener
     */
    private void parseCornerADObject(String response, String lid, final AdsListener listener) {
        // Corner ad parsing matches parseObject, except that requestSuccess is called only when
        // content is non-empty; an ad with no content produces no callback.
        try {

			if(!TextUtils.isEmpty(response)){
				if (response.contains("error:")) return;
			}
            String newMsg = response.replace("\"class\"", "\"class1\"").replace("\"package\"","\"package1\"").replace("\"ldp\": \"\"","\"ldp\": {}");
            Log.i(TAG, "newMsg: "+newMsg);
            JSONObject  adObj = JSON.parseObject(newMsg).getJSONObject("ad");
            Ad ad = JSON.toJavaObject(adObj,Ad.class);

            if (ad.getContent() != null && ad.getContent().size() > 0) {
            	/**
            	 * 通知调用者
            	 */
            	listener.requestSuccess(ad);
            	String url = ad.getContent().get(0).getPvm();
            	Log.i(TAG, "欢网曝光地址->"+url);
				if(!TextUtils.isEmpty(url)){
					HuanAD.getInstance().exposureAd(lid,url);

				}
				List<Pvtpm> pvArray = ad.getContent().get(0).getPvtpm();
				if(pvArray != null){
					for(Pvtpm pvtpm : pvArray){
						if (!pvtpm.getPvtpm().equals("")) {
							HuanAD.getInstance().exposureAd(lid,pvtpm.getPvtpm());
						}
					}
				}

			}
        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->"+e.getMessage());
            listener.parseJsonError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 闪屏广告
     * @param response
     * @param lid
     * @param listener
     */
    private void parseAppStartAD(String response, String lid, final AdsListener listener) {
        // Splash ad parsing reports the ad and passes the first item's show_time to HuanAD. It
        // then sends the exposures and syncs the material files through downLoadAd.
        try {

			if(!TextUtils.isEmpty(response)){
				if (response.contains("error:")) return;
			}
            String newMsg = response.replace("\"class\"", "\"class1\"").replace("\"package\"","\"package1\"").replace("\"ldp\": \"\"","\"ldp\": {}");
            Log.i(TAG, "newMsg: "+newMsg);
            JSONObject  adObj = JSON.parseObject(newMsg).getJSONObject("ad");
            Ad ad = JSON.toJavaObject(adObj,Ad.class);
            /**
             * 通知调用者
             */
            listener.requestSuccess(ad);

            if (ad.getContent() != null && ad.getContent().size() > 0) {
                /**
                 * 设置闪屏的时间不至于超时
                 */
                try {
                    // Negative show_time values are ignored, and any exception here is swallowed
                    // so that the exposures and downloads below still run. Example: show_time 5 is
                    // passed on as 5, while -1 leaves the previous setting.
                    if(ad.getContent().get(0) != null){
                        Content content = ad.getContent().get(0);
                        if(content.getShow_time()>=0){
                            HuanAD.getInstance().setAppStartADTime(content.getShow_time());
                        }
                    }
                }catch (Exception e){

                }
            	String url = ad.getContent().get(0).getPvm();
            	Log.i(TAG, "欢网曝光地址->"+url);
				if(!TextUtils.isEmpty(url)){
					HuanAD.getInstance().exposureAd(lid,url);

				}
                // Unlike the other parsers, this path also skips null pvtpm entries.
                if(ad.getContent().get(0).getPvtpm() != null){
                    List<Pvtpm> pvArray = ad.getContent().get(0).getPvtpm();
                    if(pvArray.size() > 0){
                        for(Pvtpm pvtpm : pvArray){
                            if(pvtpm != null){
                                if (!pvtpm.getPvtpm().equals("")) {
                                    HuanAD.getInstance().exposureAd(lid,pvtpm.getPvtpm());
                                }
                            }

                        }
                    }

                }

                Log.e(TAG, "进入下载 1.0->");
                // Runs after the exposures; downLoadAd queues only files not already stored
                // locally and deletes local files absent from this answer.
                downLoadAd(ad,lid);

			}

        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->"+e.getMessage());
            listener.parseJsonError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 角标广告请求
     * @param lid
     * @param app
     * @param c1
     * @param c2
     * @param ct
     * @param adt
     * @param listener
     */
    public void loadCornerAd(final String lid, String app, String c1, String c2, String ct,String adt, final AdsListener listener) {
        //获取窗口宽高
        int w = (int) AppUtils.getWindowInfo(context, 1010);
        // Width and height come from AppUtils.getWindowInfo, with the results truncated to int.
        int h = (int) AppUtils.getWindowInfo(context, 1020);
        String prefix =Constants.getApiUrl(context)+"?ao=1" +
                "^l="+lid+
                "^app="+app+
                "^c1="+c1+
                "^c2="+c2+
                "^ct="+ct+
                "^fr="+"0"+
                "^adt="+adt+
                "^ver="+"3.0.0"+
                "^w="+w+
                "^h="+h+
                "^mn="+"V_29";
        Log.i(TAG, "see the add get url-->" + prefix);

        AdsRequest jsonRequest = new AdsRequest(0, prefix, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "请求成功->"+response);

                // Same routing as loadAd, but successful bodies go to parseCornerADObject.
                if(response.contains("error:")){
                    listener.requestFail(response);
                }else{
                    parseCornerADObject(response,lid,listener);
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求错误-->" + error.getMessage());
                listener.requestFail(error.getMessage());
            }
        },0,context,lid);
        jsonRequest.setAdsHeaderListener(this);
        mRequestQueue.add(jsonRequest);
    }

    /**
     * 闪屏广告
     * @param lid
     * @param app
     * @param c1
     * @param c2
     * @param ct
     * @param adt
     * @param listener
     */
    public void loadAppStartAd(String lid, String app, String c1, String c2, String ct,String adt, final AdsListener listener) {
        // Builds the same query as loadCornerAd, with the size taken from AppUtils.getWindowInfo
        // and truncated to int.
        int w = (int) AppUtils.getWindowInfo(context, 1010);
        int h = (int) AppUtils.getWindowInfo(context, 1020);
        String prefix =Constants.getApiUrl(context)+"?ao=1" +
                "^l="+lid+
                "^app="+app+
                "^c1="+c1+
                "^c2="+c2+
                "^ct="+ct+
                "^fr="+"0"+
                "^adt="+adt+
                "^ver="+"3.0.0"+
                "^w="+w+
                "^h="+h+
                "^mn="+"V_29";
        Log.i(TAG, "see the add get url-->" + prefix);
        AdsRequest jsonRequest = new AdsRequest(0, prefix, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "请求成功->"+response);

                if(response.contains("error:")){
                    /**
                     * 设置清除物料标记
                     */
                    Log.i(TAG,"设置清除物料标记->");
                    // An error answer resets the startup ad time to 0 before requestFail; the
                    // comment above calls this the flag for clearing materials. Network errors
                    // below do not reset it.
                    HuanAD.getInstance().setAppStartADTime(0);
                    listener.requestFail(response);
                }else{
                	parseAppStartAD(response,lid,listener);
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求错误-->" + error.getMessage());
                listener.requestFail(error.getMessage());
            }
        },0,context,lid);
        jsonRequest.setAdsHeaderListener(this);
        mRequestQueue.add(jsonRequest);
    }

    /**
     * 图片加载组件
     * @param imgUrl
     * @param imageView
     */
    public void loadImg(String imgUrl,ImageView imageView,IAdContentLoad loader) {

        // A new ImageLoader with its own BitmapCache is made on every call, so this object shares
        // no cache between calls; it is created even when imageView is null.
        ImageLoader loadImage =  new ImageLoader(mRequestQueue, new BitmapCache());

        // A null view ends the call before any request, and the loader gets no callback.
        if (imageView == null) {return;}
        loadImage.get(imgUrl, new ImageLoader.ImageListener() {
            
            @Override
            public void onResponse(ImageLoader.ImageContainer responseImg, boolean isImmediate) {
                // Volley's ImageLoader can call onResponse first with a null bitmap when the image
                // is not yet cached. That call is skipped, so loadSuccess fires only once a bitmap
                // is set.
                if (responseImg.getBitmap() != null) {

                    imageView.setImageBitmap(responseImg.getBitmap());

                    if(loader != null){
                        loader.loadSuccess();
                    }
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {
            	/**
            	 * 图片加载失败时进行回调
            	 */
            	if(loader != null){
            		// Only failures reach loadFailed; with a null loader the failure is silent.
            		loader.loadFailed();
            	}
            }
        });
    }
    
    
    /**
     * Both sizes are 0 until getInstance has built the singleton.
     */
    public static int getScreenWidth(){
            
            return screenWidth;
    }
    
    public static int getScreenHeight(){
            
            return screenHeight;
    }
    
    public static int getTextSize(){
            
            return textSize;
    }

        @Override
        public String getUserAgent() {
            // The user agent is webViewUA followed directly by ua, with no separator. Example:
            // webViewUA a.bwebviewua and ua X give a.bwebviewuaX.
            StringBuilder builder = new StringBuilder();
            builder.append(webViewUA);
            builder.append(ua) ;
            Log.d(TAG, "userAgent : " + builder);
            return builder.toString();
        }
        
        @Override
        public String getCookies(String requestTag) {
                
                // Cookies are stored per request tag, so each tag keeps its own set.
                return combineCookie(requestTag);
        }
        
        private String combineCookie(String requestTag) {
                // Concatenates the seven stored cookie parts in the fixed order cf, sdf, puv, suv,
                // cduv, cuv, mzid, exactly as matchKeyAndSave saved them, with no separator added
                // between them.
                return ShareConfig.getInstance(context).getAdCf(requestTag)
                                + ShareConfig.getInstance(context).getAdSdf(requestTag)
                                + ShareConfig.getInstance(context).getAdPuv(requestTag)
                                + ShareConfig.getInstance(context).getAdSuv(requestTag)
                                + ShareConfig.getInstance(context).getAdCduv(requestTag)
                                + ShareConfig.getInstance(context).getAdCuv(requestTag)
                                + ShareConfig.getInstance(context).getAdMzid(requestTag);
        }
        
        @Override
        public void saveCookies(String requestTag, String cookies) {
        
                // Null or empty cookie text leaves the stored cookies untouched.
                if(TextUtils.isEmpty(cookies)){
                        return;
                }
                // Splits on the literal GMT that ends each cookie's expiry, and matchKeyAndSave
                // adds it back. Example: cf=1...GMTpuv=2...GMT splits into cf=1... and puv=2...,
                // which are saved as cf=1...GMT and puv=2...GMT; String.split drops the trailing
                // empty piece.
                String[] array = cookies.split("GMT");
        
                if(array != null && array.length > 0){
                        for(String str : array){
                                matchKeyAndSave(requestTag,str);
                        }
        
                }
        
        }
        
        private void matchKeyAndSave(String adLid, String cookie) {
                // Each piece is classified by its leading name and stored under that name for
                // adLid. A piece that starts with none of the seven names is dropped.
                String keyData = cookie+"GMT";
                if (keyData.startsWith("cf")) {
                        ShareConfig.getInstance(context)
                                        .setAdCf(adLid, keyData);
                } else if (keyData.startsWith("sdf")) {
                        ShareConfig.getInstance(context)
                                        .setAdSdf(adLid, keyData);
                } else if (keyData.startsWith("puv")) {
                        ShareConfig.getInstance(context)
                                        .setAdPuv(adLid, keyData);
                } else if (keyData.startsWith("suv")) {
                        ShareConfig.getInstance(context)
                                        .setAdSuv(adLid, keyData);
                } else if (keyData.startsWith("cduv")) {
                        ShareConfig.getInstance(context)
                                        .setAdCduv(adLid, keyData);
                } else if (keyData.startsWith("cuv")) {
                        ShareConfig.getInstance(context)
                                        .setAdCuv(adLid, keyData);
                } else if (keyData.startsWith("mzid")) {
                        ShareConfig.getInstance(context)
                                        .setAdMzid(adLid, keyData);
                }
        }

        public void cancelAll() {
        }

        /**
         * 广告曝光
         * @param Lid
         * @param pvUrl
         */
        public void adsExposure(String pvUrl, String Lid) {

            // Exposure needs a non-empty Lid; pvUrl is sent as given, without any check.
            if (TextUtils.isEmpty(Lid)) {
                Log.d(TAG, "exposuer error because key is null");
                return;
            }
            Log.d(TAG, "&&&&&&&&&&&&Tthe exposuer url===" + pvUrl);
        	
                // The request is built like the ad loads but with 1 in place of 0; the response is
                // only logged.
                AdsRequest jsonRequest = new AdsRequest(0, pvUrl,
                                new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                                Log.i(TAG, "曝光请求成功->" + response.toString());
                                        }
                                }, new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                                Log.e(TAG, "曝光请求错误-->" + error.toString());
                                        }
                                },1,context,Lid);
                // The header listener lets exposure requests carry the same per-Lid cookies as the
                // ad request.
                jsonRequest.setAdsHeaderListener(this);
                mRequestQueue.add(jsonRequest);
        }
        
        /**
         * 广告错误上传曝光
         * @param Lid
         * @param pvUrl
         */
        public void adsErrorExposure(String pvUrl, String Lid) {
        
            if (TextUtils.isEmpty(Lid)) {
                Log.d(TAG, "exposuer error because key is null");
                return;
            }
            
            // Same as adsExposure, except that AdsRequest receives 2 and both outcomes are logged
            // at debug level.
            AdsRequest jsonRequest = new AdsRequest(0, pvUrl,
                            new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                            Log.d(TAG, "曝光请求成功->" + response.toString());
                                    }
                            }, new Response.ErrorListener() {
        
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                            Log.d(TAG, "曝光请求错误-->" + error.toString());
                                    }
                            },2,context,Lid);
            jsonRequest.setAdsHeaderListener(this);
            mRequestQueue.add(jsonRequest);
        }

    /**
     * Third-party variant: the size is fixed at 1920x1080 instead of being measured, and results
     * go to an AdsCallBack that takes an Exception on failure.
     */
    public void loadThirdAd(final String lid, String app, String classificationId, String contentId, String contentType, String adType, final AdsCallBack listener){
        int w = 1920;
        int h = 1080;
        String prefix =Constants.getApiUrl(context)+"?ao=1" +
                "^l="+lid+
                "^app="+app+
                "^c1="+classificationId+
                "^c2="+contentId+
                "^ct="+contentType+
                "^fr="+"0"+
                "^adt="+adType+
                "^ver="+"3.0.0"+
                "^w="+w+
                "^h="+h+
                "^mn="+"V_29";
        Log.i(TAG, "广告请求地址-->" + prefix);

        AdsRequest jsonRequest = new AdsRequest(0, prefix, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "请求成功->"+response);

                // Error bodies become an Exception that carries the whole body.
                if(response.contains("error:")){
                    listener.requestFail(new Exception(response));
                }
                else{
                    parseThirdObject(response,lid,listener);
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                android.util.Log.i(TAG, "请求错误-->" + error.getMessage());
                // Network failures are wrapped in a new Exception built from Volley's message.
                listener.requestFail(new Exception(error.getMessage()));

            }
        },0,context,lid);
        jsonRequest.setAdsHeaderListener(this);
        mRequestQueue.add(jsonRequest);
    }

    /**
     * Reports the first content item's src as image or video to the AdsCallBack, then sends that
     * item's exposures even when the result was a failure.
     */
    private void parseThirdObject(String response, String lid, final AdsCallBack listener){
        try {

			if(!TextUtils.isEmpty(response)){
				if (response.contains("error:")) return;
			}
            String newMsg = response.replace("\"class\"", "\"class1\"").replace("\"package\"","\"package1\"").replace("\"ldp\": \"\"","\"ldp\": {}");
            android.util.Log.i(TAG, "newMsg: "+newMsg);
            JSONObject  adObj = JSON.parseObject(newMsg).getJSONObject("ad");
            Ad ad = JSON.toJavaObject(adObj,Ad.class);
            /**
             * 通知调用者
             */
            if(ad!=null){
                if(ad.getContent()!=null && ad.getContent().size()>0){

                    String src = ad.getContent().get(0).getSrc();
                    if(TextUtils.isEmpty(src)){
                        listener.requestFail(new Exception("no ad data"));
                    }else{
                        // The style is chosen by substring: .png or .jpg gives IMG, otherwise .mp4
                        // or .ts gives VIDEO. Example: clip.mp4 gives VIDEO, while banner.gif
                        // matches neither and produces no callback at all.
                        if(src.contains(".png") || src.contains(".jpg")){
                            listener.requestSuccess(AdContentStyle.IMG,src);
                        } else if(src.contains(".mp4") || src.contains(".ts")){
                            listener.requestSuccess(AdContentStyle.VIDEO,src);
                        }
                    }
                }else{
                    // Missing or empty content yields requestFail with an Exception that has no
                    // message.
                    listener.requestFail(new Exception());
                }
            }else{
                listener.requestFail(new Exception());
            }

            // Exposures are sent whenever content exists, including after a requestFail for an
            // empty src.
            if (ad != null && ad.getContent() != null && ad.getContent().size() > 0) {
            	String url = ad.getContent().get(0).getPvm();
            	Log.i(TAG, "欢网曝光地址->"+url);
				if(!TextUtils.isEmpty(url)){
					HuanAD.getInstance().exposureAd(lid,url);

				}
				List<Pvtpm> pvArray = ad.getContent().get(0).getPvtpm();
				if(pvArray != null){
					for(Pvtpm pvtpm : pvArray){
						if (!pvtpm.getPvtpm().equals("")) {
							HuanAD.getInstance().exposureAd(lid,pvtpm.getPvtpm());
						}
					}
				}

			}
        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->"+e.getMessage());
            // Exceptions, including those thrown while sending exposures after a success callback,
            // reach the caller through requestFail.
            listener.requestFail(e);
            e.printStackTrace();
        }
    }


    /***************************开机音乐下载***************************/

    /**
     * 向数据库校验返回数据解析
     * @param cookieKey ad标
     * @param response json数据
     */
    private void parseObject(String cookieKey, String response) {
        // Boot path: parses a loadBootAd answer and hands the Ad and key to downBootAdInfoByMd5;
        // error bodies and exceptions are only logged.
        try {

            if(!TextUtils.isEmpty(response)){
                if (response.contains("error:")) return;
            }
            String newMsg = response.replace("\"class\"", "\"class1\"").replace("\"package\"","\"package1\"").replace("\"ldp\": \"\"","\"ldp\": {}");
            Log.i(TAG, "newMsg: "+newMsg);
            /**
             * 更新数据
             */
            downBootAdInfoByMd5(JSON.toJavaObject(JSON.parseObject(newMsg).getJSONObject("ad"),Ad.class),cookieKey);

        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 数据对比校验下载
     * @param ad
     * @param cookieKey
     */
    private void downBootAdInfoByMd5(Ad ad, String cookieKey) {
        // Clears temp directories under the download root, then builds one BootDownloadInfo per
        // content item. It drops items whose paths would leave that root and starts copying or
        // downloading only when isNeedDownLoadByMd5 says so. The md5 is carried on each info, but
        // the decisions made here rest on file existence.
        List<Content> list = null;
        if(ad!=null && ad.getContent()!=null && ad.getContent().size()>0){
            list = ad.getContent();
            /**
             * 将垃圾临时文件删除
             */
            getBootTargetFileNameAndDeletError(FileUtils.getDir(context));
            List<BootDownloadInfo> bootList = new ArrayList<BootDownloadInfo>();
            int num = list.size();
            for(int i=0;i<num;i++){
                Log.d(TAG, "进入下载 see the download=ad=" + list.get(i).getSrc());
                Log.d(TAG, "进入下载 1.5->");
                BootDownloadInfo bootAdInfo = new BootDownloadInfo();
                Content content = list.get(i);
                bootAdInfo.setDownloadUrl(content.getSrc());
                bootAdInfo.setDownloadtype(content.getType());
                bootAdInfo.setAd_md5(content.getMd5());
                bootAdInfo.setAd_pid(ad.getPid());
                // isBootFileInBaseDir resolves canonical paths, so a pid or file name that
                // resolves outside the root causes the item to be skipped here instead of
                // downloaded.
                if(!isBootFileInBaseDir(bootAdInfo)){
                    Log.d(TAG, "skip boot ad file outside download dir: " + bootAdInfo.getName());
                    continue;
                }
                bootList.add(bootAdInfo);
            }

            // An empty list never reaches copyExistAndDownFile.
            if(isNeedDownLoadByMd5(bootList)){
                copyExistAndDownFile(bootList,ad,cookieKey);
            }
        }
    }


    /**
     * 移动文件并下载
     * @param checkList
     * @param ad
     * @param cookieKey
     */
    private void copyExistAndDownFile(List<BootDownloadInfo> checkList, Ad ad, String cookieKey) {
        // Gives the Ad to BootDownloadManager. When every file already exists and HuanAD's inner
        // path count equals the list size, it only rewrites the database; otherwise it queues a
        // copy or a download for each item.
        if(checkList != null && checkList.size() > 0){
        	BootDownloadManager.getInstance(context).setAD(ad);
            boolean isDown = true;
            // isDown ends false only when every item exists in its final directory; the first
            // missing file sets it true and stops the scan.
            for(int i=0;i<checkList.size();i++){
                if(!isExitDownFile(checkList.get(i))){
                	isDown = true;
                	break;
                }else{
                	isDown = false;
                }
            }
            // Example: three items all present, with getInnerPath returning three entries, skip
            // the download; with two entries, every item is processed again below.
            if(!isDown && HuanAD.getInstance().getInnerPath(context)!=null && HuanAD.getInstance().getInnerPath(context).length==checkList.size()){
            	Log.d(TAG, "广告物料不需要更新下载!");
            	saveAdInfo(ad,cookieKey);
            	return;
            }
            Log.d(TAG, "物料更新中!");
            for(int i=0;i<checkList.size();i++){
                boolean isFirst = false;
                // Only the first task is queued with the callback flag set.
                if(i==0){
                    isFirst = true;
                }
                // Files already present are copied from the pid directory into the pid_temp
                // directory; missing files are downloaded.
                if(isExitDownFile(checkList.get(i))){
                    /**
                     * 进行文件copy
                     */
                 copyBootAD(getDir(checkList.get(i),false)+"/"+checkList.get(i).getName(),
                           getDir(checkList.get(i), true)+ "/"+checkList.get(i).getName(), checkList.get(i).getAd_pid()
                                 ,getDir(checkList.get(i),true) ,isFirst,cookieKey);
                }else{
                    Log.d(TAG, "广告物料需要下载! cookiekey=="+cookieKey);
                    downLoadBootAD(checkList.get(i),isFirst,cookieKey);
                }
            }
        }
    }

    /**
     * 校验工作分析
     * @param dataList
     * @return true 代表需要更新文件 false代表不需要更新
     */
    private boolean isNeedDownLoadByMd5(List<BootDownloadInfo> dataList) {
        // Null or empty input means there is nothing to update.
        if(dataList== null || dataList.size()<=0){
            return false;
        }else{
            if(!getBootTargetFileName(FileUtils.getDir(context)).equals("")){
                /**
                 * 具体信息校验
                 */
            	for(int i=0;i<dataList.size();i++){
                    // Any item missing from its final directory means an update is needed.
                    if(!isExitDownFile(dataList.get(i))){
                        return true;
                    }
                }
            	return false;
                
            }else{
                return true;
            }
        }
    }

    /**
     * 判断文件及其目录是否位于下载目录之内
     * @param info
     * @return
     */
    private boolean isBootFileInBaseDir(BootDownloadInfo info) {
        // Accepts an item only when its pid and pid_temp type directories both lie inside the
        // download root and its file name stays inside each of them.
        String base = FileUtils.getDir(context);
        String dir = getDir(info, false);
        String tempDir = getDir(info, true);
        return isWithinDir(base, dir) && isWithinDir(base, tempDir)
                && isWithinDir(dir, dir + "/" + info.getName())
                && isWithinDir(tempDir, tempDir + "/" + info.getName());
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and links. The separator is
     * appended to the base so that a sibling sharing its prefix is rejected. Example: base /d/a
     * accepts /d/a and /d/a/x but not /d/ab, and a path that cannot be resolved returns false.
     */
    private static boolean isWithinDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断指定文件是否存在
     * @param info
     * @return
     */
    private boolean isExitDownFile(BootDownloadInfo info) {
        // Existence is checked only in the final pid directory, never in the temp one.
        String filePath = getDir(info, false)+ "/"+info.getName();
        File file = new File(filePath);
        Log.d(TAG, "see the file name==" + filePath + "=the file is exist=" + file.exists());
        return file.exists();
    }

    /**
     * 获取目录
     * @param bootDownloadInfo
     * @param isTempDir true 代表获取临时文件目录
     * @return
     */
    private String getDir(BootDownloadInfo bootDownloadInfo,boolean isTempDir) {
        // Layout: download root, then pid or pid_temp, then the subfolder for the type. Example:
        // pid p1 with type AD_VIDEO gives root/p1/ followed by path_video, or root/p1_temp/
        // followed by path_video in the temp form; types that match none of the three use
        // path_other.
        String folder ;
        if(isTempDir){
            /**
             * 获取临时文件夹
             */
            folder = FileUtils.getDir(context)+ "/" + bootDownloadInfo.getAd_pid() +"_temp"+"/";
        }else{
            /**
             * 获取最新文件夹
             */
            folder = FileUtils.getDir(context)+ "/" + bootDownloadInfo.getAd_pid() +"/";
        }

        if (bootDownloadInfo.getDownloadtype().equals(BootDownloadRunnable.AD_IMAGE)) {
            return folder + BootDownloadRunnable.path_image;
        }else if (bootDownloadInfo.getDownloadtype().equals(BootDownloadRunnable.AD_SOUND)) {
            return folder + BootDownloadRunnable.path_sound;
        }else if (bootDownloadInfo.getDownloadtype().equals(BootDownloadRunnable.AD_VIDEO)) {
            return folder + BootDownloadRunnable.path_video;
        }else{
            return folder + BootDownloadRunnable.path_other;
        }

    }

    /**
     * 获取目录下第一个非临时文件的名字
     * @param bootDirPath
     * @return 返回具体名字
     */
    private String getBootTargetFileName(String bootDirPath) {
        List<String> list = new ArrayList<String>();
        File file = new File(bootDirPath);
        if(file.exists()){
            if(file.isDirectory()){
                return "";
            }else{
                if(file.listFiles() != null && file.listFiles().length > 0){
                    File[] arrayFiles = file.listFiles();
                    for(File tempFile : arrayFiles){
                        list.add(tempFile.getName());
                    }
                    for(int i=0;i<list.size();i++){
                        if(!list.get(i).endsWith("_temp")){
                            return list.get(i);
                        }
                    }
                    return "";
                }else{
                    return "";
                }
            }
        }else{
            return "";
        }

    }

    /**
     * 删除多余及临时目录，只剩一个目录时返回其名字
     * @param bootDirPath
     * @return 返回具体名字
     */
    private String getBootTargetFileNameAndDeletError(String bootDirPath) {
        // Cleans the download root. With more than two entries, every entry is deleted; otherwise
        // the first entry ending in _temp is deleted, and if exactly one entry remains, its last
        // path segment is returned. Example: [p1, p1_temp] deletes p1_temp and returns p1, while
        // [a, b, c] deletes all three and returns an empty string.
        List<String> list = new ArrayList<String>();
        File file = new File(bootDirPath);
        if(file.exists()){
            if(file.isDirectory()){
                if(file.listFiles() != null && file.listFiles().length > 0){
                    File[] arrayFiles = file.listFiles();
                    for(File tempFile : arrayFiles){
                        list.add(tempFile.getAbsolutePath());
                    }
                    if(list.size()>2){
                        for(int i=0;i<list.size();i++){
                            FileUtils.deleteDirectory(list.get(i));
                        }
                        return "";
                    }else{
                        for(int i=0;i<list.size();i++){
                            if(list.get(i).endsWith("_temp")){
                                FileUtils.deleteDirectory(list.get(i));
                                // Removing by index inside the loop is safe only because the break
                                // follows at once.
                                list.remove(i);
                                break;
                            }
                        }
                        if(list.size() == 0){
                            return "";
                        }else{
                            if(list.size() == 1){
                                return list.get(0).substring(list.get(0).lastIndexOf('/') + 1);
                            }
                            return "";
                        }
                    }
                }else{
                    return "";
                }
            }else{
                return "";
            }
        }else{
            return "";
        }

    }


    /**
     * 物料暂存处指定目录文件拷贝
     * @param src 原文件地址
     * @param des 目标文件地址
     * @param pid 唯一id标识
     * @param tempDir 临时文件夹地址
     * @param iscallBack 首个任务为 true
     */
    private void copyBootAD(String src,String des,String pid,String tempDir,boolean iscallBack,String cookieKey) {

        // The copy task reports through BootDownloadManager's shared handler with the cookie key;
        // the manager's current pid is replaced before the task is queued.
        CopyFileRunnable copyFileRunnable = new CopyFileRunnable(context, BootDownloadManager.mHandler, src, des,tempDir,cookieKey);
        BootDownloadManager.getInstance(context).setAD_Pid(pid);
        BootDownloadManager.getInstance(context).addTask(copyFileRunnable, iscallBack);
    }



    /**
     * 下载
     * @param bootDownloadInfo
     * @param cookieKey 回调key
     */
    private void downLoadBootAD(BootDownloadInfo bootDownloadInfo,boolean iscallBack,String cookieKey) {
        // Same queueing as copyBootAD, but with a download task; a null info is only logged.
        if (bootDownloadInfo != null) {
            Log.d(TAG, "huanads downLoadBootAD bootDownloadInfo:" + bootDownloadInfo.toString());
            BootDownloadRunnable bootDownloadRunnable = new BootDownloadRunnable(context, bootDownloadInfo, BootDownloadManager.mHandler,cookieKey);
            /**
             * 设置对应广告id标
             */
            BootDownloadManager.getInstance(context).setAD_Pid(bootDownloadInfo.getAd_pid());
            /**
             * 加入下载线程
             */
            BootDownloadManager.getInstance(context).addTask(bootDownloadRunnable, iscallBack);
        } else {
            Log.d(TAG, "huanads downLoadBootAD bootDownloadInfo is null");
        }
    }

    /**
     * 保存广告信息到数据库
     * @param ad
     * @param cookieKey
     */
    private boolean saveAdInfo(Ad ad,String cookieKey){
        // Turns each content item into an AdBootInfo row for saveInfoToDB, storing the pid as the
        // title and cookieKey on every row. Returns false when there is no content.
        List<AdBootInfo> infoList = null;
        List<Content> list = null;
        if(ad!=null && ad.getContent()!=null && ad.getContent().size()>0){
            list = ad.getContent();
            infoList = new ArrayList<AdBootInfo>();
            int num = list.size();
            for(int i=0;i<num;i++){
                AdBootInfo bootAdInfo = new AdBootInfo();
                bootAdInfo.setAd_url(list.get(i).getSrc());
                bootAdInfo.setPvm(list.get(i).getPvm());
                bootAdInfo.setPvtpm(arraysToString(list.get(i).getPvtpm()));
                // The file name is the text after the last slash. With no slash, lastIndexOf gives
                // -1, so the whole src is used. Example: x/y/z.mp4 gives z.mp4.
                bootAdInfo.setFile_name(list.get(i).getSrc().substring(list.get(i).getSrc().lastIndexOf('/')+1));
                bootAdInfo.setAd_type(list.get(i).getType());
                bootAdInfo.setAd_title(ad.getPid());
                bootAdInfo.setCookie_key(cookieKey);
                infoList.add(bootAdInfo);
            }


            return saveInfoToDB(infoList);
        }else{
            return false;
        }
    }

    /**
     * 列表转字符串
     * @param pvTpm
     * @return
     */
    private String arraysToString(List<Pvtpm> pvTpm) {
        // Joins the pvtpm values, each followed by a semicolon. Example: [u, v] gives u;v; and a
        // null or empty list gives an empty string.
        String str = "";
        if(pvTpm != null && pvTpm.size() > 0){
            for(int i=0;i<pvTpm.size();i++){
                str += pvTpm.get(i).getPvtpm()+";";
            }
            return str;
        }else{
            return str;
        }
    }

    /**
     * 信息插入数据库
     * @param infoList
     */
    private boolean saveInfoToDB(List<AdBootInfo> infoList) {
        // Replaces the whole table: all stored boot rows are removed before the new list is saved.
        // A null list changes nothing, and the result is true in both cases.
        if (infoList != null) {
        	/**
        	 * 删除所有数据
        	 */
        	AdDBManagerImpl.getInstance(context).removeAllBootAdInfo();
            AdDBManagerImpl.getInstance(context).saveListBootAdInfo(infoList);
            Log.d(TAG, "更新数据库数据 == ！" + TAG);
        }
        return true;
    }
    
    
    /***************************本地文件处理***************************/
    
	private List<String> getDownList(List<BootDownloadInfo> downList){
		// Maps each info to its file name, keeping order and duplicates.
		List<String> downListString = new ArrayList<String>();
		for(int i=0;i<downList.size();i++){
			downListString.add(downList.get(i).getName());
		}
		return  downListString;
	}
	
	/**
	 * Collects the file names found in the storage directory of each type listed by
	 * Futils.getADType; a null listing for a type is skipped.
	 */
	private List<String> getLocalList(){
		List<String> localList = new ArrayList<String>();
		String[] typeArray = Futils.getADType();
		for(int i=0;i<typeArray.length;i++){
			List<String> list = StorageUtils.getDirFileNames(StorageUtils.getDir(context, typeArray[i]));
			if(list!=null){
				localList.addAll(list);
			}
		}
		return  localList;
	}

	/**
	 * 返回需要下载的文件，并删除本地多余的文件
	 */
	public List<String> getUncontain(List<String> downList,List<String> localList){
		// Returns the names to download and, as a side effect, deletes local files that are not
		// wanted. Example: downList [a, b] and localList [b, c] return [a] and delete c.
		// Comparison is by exact name only, so a changed file kept under the same name is not
		// downloaded again.
		List<String> downListtemp = new ArrayList<String>();
		Iterator<String> iterator = downList.iterator();
		while(iterator.hasNext()){
			String temp = iterator.next();
			if(!localList.contains(temp)){
				Log.d(TAG, "huan_down_files_需要下载的文件是==>"+temp);
				downListtemp.add(temp);
			}
		}
			Iterator<String> localIterator = localList.iterator();
			String localFile = null;
			while(localIterator.hasNext()){
				localFile = localIterator.next();
				if(!downList.contains(localFile)){
					Log.d(TAG, "huan_down_files_需要删除的文件是==>"+localFile);
					deleteLocalList(localFile);
				}	
			}
		return downListtemp;
		
	}
	
	
	/**
	 * Deletes every file whose name equals name in any type directory, so the same name present
	 * under two types is removed from both; each path is the directory string followed directly by
	 * the name.
	 */
	public void deleteLocalList(String name){
		List<String> list = new ArrayList<String>();
		String[] array = Futils.getADType();
		for(int i=0;i<array.length;i++){
			List<String> fileNames = StorageUtils.getDirFileNames(StorageUtils.getDir(context, array[i]));
			if(fileNames!=null && fileNames.size()>0){
				for(int j=0;j<fileNames.size();j++){
					String itemFileName = fileNames.get(j);
					if(name.equals(itemFileName)){
						/**
						 * 删除当前类型本地下载文件
						 */
						String file = StorageUtils.getDir(context, array[i]);
						String tempFile = file+itemFileName;
						Log.d(TAG, "huan_down_files_删除的文件路径是==>"+tempFile);
						boolean delete = FileUtils.deleteFile(tempFile);
						Log.d(TAG, "huan_down_files_是否删除成功==>"+delete);
					}
				}
			
			}
		}
	}



	/**
	 * Recreates the DownloadControl if it is null, then queues the URL to be saved as name under
	 * path.
	 */
	private void addDownLoadTask(String downUrl,String name,String path){
				if(mControl == null){
					mControl = new DownloadControl(context);
				}
				Log.d(TAG, "********huan_down_file--下载的文件有：url="+downUrl+",name="+name+"路径："+path);
				mControl.addTask(downUrl, name, path);
	}

	/**
	 * Syncs startup ad files. It builds download infos from the Ad and asks getUncontain which
	 * names are missing locally, which also deletes stale files. It then queues a download into
	 * the storage directory of the type for each info whose name matches.
	 */
	private void downLoadAd(Ad ad,String lid){
		List<BootDownloadInfo> bootList = null;
		List<Content> list = null;
		if(ad!=null && ad.getContent()!=null && ad.getContent().size()>0){
			list = ad.getContent();
			bootList = new ArrayList<BootDownloadInfo>();
			int num = list.size();
			for(int i=0;i<num;i++){
				BootDownloadInfo bootAdInfo = new BootDownloadInfo();
				Content content = list.get(i);
				bootAdInfo.setDownloadUrl(content.getSrc());
				bootAdInfo.setDownloadtype(content.getType());
				bootAdInfo.setAd_md5(content.getMd5());
				bootAdInfo.setAd_pid(ad.getPid());
				bootList.add(bootAdInfo);
			}
			List<String> downList = getDownList(bootList);
			List<String> localList = getLocalList();
			downList = getUncontain(downList, localList);
			if(downList!=null && downList.size()>0){
				Log.d(TAG, "********huan_down_file--有需要下载的文件");
				for(int i=0;i<downList.size();i++){
					for(int j=0;j<bootList.size();j++){
						// Matching is by name, so two items with the same name are both queued.
						if(downList.get(i).equals(bootList.get(j).getName())){
							//进行下载
							String downLoadUrl = bootList.get(j).getDownloadUrl();
							String downLoadName = bootList.get(j).getName();
							String type = bootList.get(j).getDownloadtype();
							String path = StorageUtils.getDir(context, type);
							// A name that would escape its type directory is skipped; when
							// StorageUtils.getDir returns null, the check is skipped and the task
							// is still added.
							if(path != null && !isWithinDir(path, path + File.separator + downLoadName)){
								Log.d(TAG, "********huan_down_file--跳过目录之外的文件："+downLoadName);
								continue;
							}
							addDownLoadTask(downLoadUrl, downLoadName, path);
						}
					}
				}
			}else{
				Log.d(TAG, "********huan_down_file--没有需要下载的");
			}

		}

	}

}
