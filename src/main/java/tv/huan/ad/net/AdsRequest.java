/*
 * Sends ad-server HTTP requests through Volley and returns the response body as a UTF-8 string. An
 * AdsHeaderListener, when set, supplies the User-Agent and stored cookies for each request. It
 * also receives any cookie the server sets on "x.gif" URLs, stored under the request's cookie key.
 * Requests created with status 2 delete their URL's record from the upload-error table once a
 * response arrives.
 */
package tv.huan.ad.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import tv.huan.ad.db.manager.AdDBManagerImpl;

public class AdsRequest extends StringRequest {

    private static final String TAG = AdsRequest.class.getSimpleName();

    private String url;
    /**
     * Only the value 2 changes behaviour, in deliverResponse; any other value delivers normally.
     */
    private int status = 0;
    private AdsHeaderListener adsHeaderListener;
    private Context mContext;
    /**
     * Key under which the listener reads and saves cookies. The constructor always overwrites this
     * empty default.
     */
    private String mCookieKey="";

    public void setAdsHeaderListener(AdsHeaderListener adsHeaderListener) {
        this.adsHeaderListener = adsHeaderListener;
    }

    public AdsRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener,int status,Context context,String cookieKey) {
        super(method, url, listener, errorListener);
        this.url = url;
        this.status = status;
        this.mContext = context;
        this.mCookieKey=cookieKey;
    }

    /**
     * Returns the base parameters, or a new empty map when they are null, so callers never receive
     * null.
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        Map params = super.getParams();
        if (params != null) {
            return params;
        }
        else {
            return new HashMap();
        }
    }

    public Response.ErrorListener getErrorListener() {
        return super.getErrorListener();
    }

    /**
     * With a listener set, only these two headers are sent and Volley's defaults are not merged
     * in. Without a listener, the default headers are used.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (adsHeaderListener != null) {
            Map hashMap = new HashMap();
            hashMap.put("User-Agent", adsHeaderListener.getUserAgent());
            String cookies=adsHeaderListener.getCookies(mCookieKey);
            tv.huan.ad.util.Log.e("tag","huai ********will upload cookies =="+cookies+", the key="+mCookieKey);
            hashMap.put("Cookie", cookies);
            return hashMap;
        }
        else {
            return super.getHeaders();
        }
    }

    public String getUrl() {
        return super.getUrl();
    }

    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            Map map = networkResponse.headers;
            tv.huan.ad.util.Log.i(TAG, "headers--> :" + map.toString() + ", url=" + this.url);
            // Only URLs containing "x.gif" capture a cookie. It is saved under the same key that
            // getHeaders reads, so later requests built with that key send it back.
            if(!TextUtils.isEmpty(this.url)&&this.url.contains("x.gif")){
                String cookieKey=(String)map.get("Set-Cookie");
                tv.huan.ad.util.Log.e("Tag","huai ********get cookies for server=="+cookieKey);
                if(adsHeaderListener!=null){
                    adsHeaderListener.saveCookies(mCookieKey,cookieKey);
                }
            }
            // The body is decoded as UTF-8 whatever charset the response declares, and the cache
            // entry comes from the response headers.
            return Response.success(new String(networkResponse.data, "UTF-8"),
                    HttpHeaderParser.parseCacheHeaders(networkResponse));
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return Response.error(new ParseError(ex));
        }
    }

    public void deliverError(VolleyError volleyError) {
        Log.i(TAG, "请求错误-->" + volleyError.toString() + "==" + this.url);
        super.deliverError(volleyError);
    }

    /**
     * The record is deleted before the listener runs. The lookup uses the exact URL string, so it
     * must match the stored one.
     */
    protected void deliverResponse(String s) {
        if (this.status == 2) {
            tv.huan.ad.util.Log.e(TAG, "see 上报失败信息成功==" + this.url + "从数据库中移除！");
            AdDBManagerImpl.getInstance(this.mContext).removeAdUploadErrorInfo(this.url);
        }
        super.deliverResponse(s);
    }
}
