/*
 * Shows a general advertisement and handles clicks on it. startLoad fetches an ad through
 * HuanAdsManager.loadAd with this view as the AdsListener, and requestSuccess renders the first
 * Content as an image or video child. Progress goes to the ViewListener from setViewListener, and
 * calls are skipped while it is null. onClick reads the first Content's landing page and, by its
 * type, opens an app or its store page, a browser, a popup or a video dialog, then reports click
 * tracking through HuanAD with the cookie key. onClick relies on an ad already being delivered,
 * and requestSuccess relies on the manager stored by startLoad.
 */
package tv.huan.ad.view;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Ldp;
import tv.huan.ad.net.AdsListener;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.util.AdsUtils;
import tv.huan.ad.util.Log;
import tv.huan.ad.util.PopupWindowFactory;

public class AdView extends RelativeLayout implements AdsListener {
	private final static String TAG = AdView.class.getSimpleName();
    private Context context;
    private Ad ad;
    private HuanAdsManager huanAdsManager;
    private VideoView vv;
    private ViewListener viewListener;
    /**
     * Cookie key sent along with each click tracking value to HuanAD.exposureAd.
     */
    private String mCookieKey;
    /**
     * Image size in pixels; when both are nonzero the image is stretched to it with FIT_XY,
     * otherwise it is centered at its own size.
     */
    private int width;
    private int height;

    public AdView(String appKey, String cookieKey, String activityName,
			String userid, String url, String password, String deviceId,
			String netAddress, Context context, int width, int height) {
        super(context);
        this.context = context;
        this.viewListener = null;
        this.mCookieKey = cookieKey;
        this.width = width;
        this.height = height;
    }

    public Ad getAd() {
        return this.ad;
    }

    public void onClick() {
        System.out.println("view clicked");
        // With no content the click only logs a line and nothing opens or is tracked.
        if (this.ad.getContent().size() > 0) {
            Ldp ldp = this.ad.getContent().get(0).getLdp();
            String ldpType = ldp.getLdpType();
            String url = ldp.getUrl();
            Log.e("Tag","**********the ldpType=="+ldpType);
            // An empty landing type ends the click here, so neither tracking value is sent; any
            // non-empty type, even one that matches no branch, still reaches the tracking below.
            if (TextUtils.isEmpty(ldpType)) {
                return;
            }
            // Type "D": the package is looked up with PackageManager. If it is not installed, the
            // app store page for appid opens; otherwise the named activity starts with a VIEW
            // action and appid as an extra.
            if (ldpType.equals("D")) {
                String packageName = ldp.getPackage1();
                String activity = ldp.getActivity();
                String appid = ldp.getAppid();
                Log.v("AdView","~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                Log.v("AdView","packagename "+packageName);
                Log.v("AdView","activity "+activity);
                Log.v("AdView","appid "+appid);
                Log.v("AdView","~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                PackageInfo packageInfo = null;
                try {
                    packageInfo = this.context.getPackageManager().getPackageInfo(packageName,0);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG,"APP NameNotFoundException "+e.getMessage());
                }
                // A null packageInfo means the NameNotFoundException above was caught.
                if (packageInfo == null) {
                    try {
                        AdsUtils.startAppStore(appid, context);
                    } catch (Exception e) {
                        Log.e(TAG, "ActivityNotFoundException "+e.getMessage());
                    }
                } else {
                    try {
                        Log.v("AdView","run app  ~~~~~~~~~~~~~~ activity ");
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName,activity));
                        intent.putExtra("appid",appid);
                        intent.setAction("android.intent.action.VIEW");
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        Log.e(TAG, "ActivityNotFoundException "+ex.getMessage());
                    }
                }
            } else if (ldpType.equals("P")) {
                // Type "P" opens url in whatever activity handles a VIEW intent for it, and a
                // missing handler is only logged.
                Uri uri = Uri.parse(url);
                Intent bWeb = new Intent("android.intent.action.VIEW",uri);
                try {
                    this.context.startActivity(bWeb);
                } catch (Exception e) {
                    Log.e(TAG, "broswer is error."+e.getMessage());
                }

            } else if (ldpType.equals("B")) {
                // Type "B" passes url and the manager to a new PopupWindowFactory, and nothing
                // here keeps the instance.
                new PopupWindowFactory(huanAdsManager, url);
            } else if (ldpType.equals("M")) {
                Dialog adVideoDialog = null;
                try {
                    // Type "M" plays url in a non-cancelable VideoDialog using the manager's text
                    // size. Its completion callback is empty, and any exception while building or
                    // showing the dialog is logged.
                    adVideoDialog = new VideoDialog(context, url, new HuanAdsManager.OnVideoCompletionListener() {
                        @Override
                        public void onCompletion() {

                        }
                    }, HuanAdsManager.getTextSize());
                    adVideoDialog.setCancelable(false);
                    adVideoDialog.show();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

            }
            // Click tracking: clickm and clicktpm from the first Content are each sent through
            // HuanAD.exposureAd when non-empty, one after the other.
            String clickm = this.ad.getContent().get(0).getClickm();
            if (clickm != null && !clickm.equals("")) {
                HuanAD.getInstance().exposureAd(this.mCookieKey,clickm);
            }
            String clicktpm = this.ad.getContent().get(0).getClicktpm();
            if (!TextUtils.isEmpty(clicktpm)) {
                HuanAD.getInstance().exposureAd(this.mCookieKey, clicktpm);
            }
        } else {
            Log.e("Tag", "huai **********content is zero");
        }
    }

    /**
     * Parse failures and request failures both become onLoadFailure, and the description is not
     * passed on.
     */
    public void parseJsonError(String describ) {
        if (this.viewListener != null) {
            this.viewListener.onLoadFailure();
        }
    }

    public void requestFail(String describ) {
        if (this.viewListener != null) {
            this.viewListener.onLoadFailure();
        }
    }

    public void requestSuccess(Ad ad) {
        this.ad = ad;
        List<Content> contents = ad.getContent();
        // A null or empty content list is a load failure. Otherwise only the first Content is
        // used, and a type other than "I", "V" or "A" adds no child and calls no listener.
        if (contents == null || contents.size() <= 0) {
            if (this.viewListener != null) {
                this.viewListener.onLoadFailure();
            }
        } else {
            Content c = contents.get(0);
            String type = c.getType();

            final String src = c.getSrc();
            // Type "I": onLoadStart goes out before the download, and onLoadSuccess comes only
            // from loadImg's success callback, which also records src as this view's tag; there is
            // no countdown here.
            if (type.equals("I")) {
                if (this.viewListener != null) {
                    this.viewListener.onLoadStart();
                }

                ImageView image = new ImageView(this.context);
                if (this.width != 0 && this.height != 0) {
                    image.setLayoutParams(new LayoutParams(this.width, this.height));
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    image.setScaleType(ImageView.ScaleType.CENTER);
                }
                // huanAdsManager is set by startLoad, so startLoad must run before this result
                // arrives.
                this.huanAdsManager.loadImg(src, image, new IAdContentLoad() {
                    public void loadFailed() {
                        if (AdView.this.viewListener != null) {
                            AdView.this.viewListener.onLoadFailure();
                        }
                    }

                    public void loadSuccess() {
                        if (AdView.this.viewListener != null) {
                            AdView.this.setTag(src);
                            AdView.this.viewListener.onLoadSuccess();
                        }
                    }
                });
                this.addView(image);
            } else if (type.equals("V") || type.equals("A")) {
                // Video ad: onLoadStart is sent once the clip is prepared and started,
                // onLoadSuccess once it completes, and onLoadFailure on a playback error.
                this.vv = new VideoView(this.context);
                this.vv.stopPlayback();
                this.vv.setVideoPath(src);
                this.vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        AdView.this.vv.start();
                        if (AdView.this.viewListener != null) {
                            AdView.this.viewListener.onLoadStart();
                        }
                    }
                });
                this.vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        AdView.this.vv.stopPlayback();
                        if (AdView.this.viewListener != null) {
                            AdView.this.viewListener.onLoadSuccess();
                        }
                    }
                });
                this.vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (AdView.this.viewListener != null) {
                            AdView.this.viewListener.onLoadFailure();
                        }

                        return false;
                    }
                });
                this.addView(this.vv);
            }
        }

    }

    public void setViewListener(ViewListener arg) {
        this.viewListener = arg;
    }

    /**
     * Fetches an ad with this view as the callback target and keeps the manager, which
     * requestSuccess needs for image loading.
     */
    public void startLoad(String cid, String channel, String xid, String v, String token, String pack, String mac, String macType) {
        this.huanAdsManager = HuanAdsManager.getInstance(this.context, cid);
        this.huanAdsManager.loadAd(channel, xid, v, token, pack, mac, this);
    }
}
