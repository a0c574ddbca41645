/*
 * Builds a startup ad screen inside a FrameLayout from a material type and local file paths: an
 * image for "I", a video for "V" or "A", or a bundled asset picture when type or paths are
 * missing, plus an optional skip button with a countdown. The constructor only stores settings;
 * the views are built when setAppStartADListener runs, so the listener is in place before any
 * onLoadFailure, onClickButton or onTimeFinish callback can be sent. The countdown timer drives
 * the button text and reports the time-out. startLoad separately asks HuanAdsManager to load a
 * startup ad with this view as its AdsListener.
 */
package tv.huan.ad.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.net.AdsListener;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.util.AppUtils;
import tv.huan.ad.util.ImageUtils;
import tv.huan.ad.util.Log;
import tv.huan.ad.util.StorageUtils;

/**
 * 
 * 初始化开机广告
 * 
 */
public class AdWelcomeView extends FrameLayout implements AdsListener {
	private final static String TAG = AdWelcomeView.class.getSimpleName();
	private AppStartADListener viewListener;
    private Button text;
    private int width,height;
    private MyCountDownTimer mc ;
    private Ad ad;
    private HuanAdsManager huanAdsManager;
    private Context context;    
    private String[] listsrc;
    private String type;
    private VideoView vv;
    private boolean isVisibleButton = true;
    private String mCookieKey;

  	/**
  	 * Of the arguments, only the cookie key, size, material type, paths and button flag are kept;
  	 * nothing is added to the view here.
  	 */
  	public AdWelcomeView(String key,String cookieKey, String appCode, String deviceId, String userId,
  			String cell, String extra, String ttt,  
  			Context context,int width,int height,
  			String type,String[] listsrc,boolean isVisibleButton) {
  		super(context);  	    
        this.context = context;
        this.viewListener = null;
        this.mCookieKey = cookieKey;
        this.width = width;
        this.height = height;
        this.type = type;
        this.listsrc = listsrc;
		this.isVisibleButton = isVisibleButton;
		
	}
   	/**
	 * 外框背景色 
	 */
	private ShapeDrawable getDrawable(Context context) {
		// Eight values give x and y radii for the four corners, top-left, top-right, bottom-right,
		// then bottom-left; each passes through AppUtils.px2dip.
		float[] outerRadii = new float[] {
				AppUtils.px2dip(context, 20),// 左上圆角x
				AppUtils.px2dip(context, 20),// 左上圆角y
				AppUtils.px2dip(context, 20),// 右上圆角x
				AppUtils.px2dip(context, 20),// 右上圆角y
				AppUtils.px2dip(context, 20),// 右下圆角x
				AppUtils.px2dip(context, 20),// 右下圆角y
				AppUtils.px2dip(context, 20),// 左下圆角x
				AppUtils.px2dip(context, 20),// 左下圆角y
		};
		// Null inset and inner radii make a solid rounded rectangle with no hole.
		RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
		ShapeDrawable s = new ShapeDrawable(rr);
		s.getPaint().setColor(Color.BLACK);
		// Alpha 50 out of 255 makes the black fill mostly see-through, so the ad stays visible
		// behind the button.
		s.getPaint().setAlpha(50);
		s.getPaint().setStyle(Paint.Style.FILL);
		return s;
	}
  	/**
     * 初始化开机界面
     * 
     * @param type
     * @param listsrc
     * @param context
     */
    private void initAppStartView(String type, final String[] listsrc,Context context) {
	    try{
	    	
	    	Log.d(TAG, "see the density ====1.0");
	        // A non-null type other than "I", "V" or "A" adds no material view, but the skip
	        // button below is still created.
	        if (type != null && listsrc != null) {
	            if (type.equals("I")) {
	                ImageView iv = new ImageView(context);
	                
	    			// A zero width or height skips explicit layout params, and the image is
	    			// centred at its own size rather than stretched.
	    			if (width != 0 && height != 0) {
	    				LayoutParams params = new LayoutParams(width, height);
						iv.setLayoutParams(params);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
					} else  {
						iv.setScaleType(ImageView.ScaleType.CENTER);
					}
	    			Log.d(TAG, "see the start img:" + listsrc[0]);
	    			// If the file fails this check, the failure is reported and the method returns
	    			// before the button exists, so no countdown starts.
	    			if (ImageUtils.isImageType(listsrc[0])){
	    				iv.setImageURI(Uri.fromFile(new File(listsrc[0])));
	        	        addView(iv);
	    			} else {
	    				Log.d(TAG, "huan see appstart ad img filed!!加载开屏广告失败，很可能是图片文件不对");
	    				if (viewListener != null) {
	    					viewListener.onLoadFailure();
	    				}
	    				return;
	    			}
	                
	                Log.d(TAG, "see the density ====1.1");

	            } else if (type.equals("V")||type.equals("A")) {
	                // Only the first path is played; an empty array throws here or at the image
	                // branch, and the outer catch reports a load failure.
	                vv = new VideoView(context);
	                vv.stopPlayback();
	                vv.setVideoPath(listsrc[0]);

	                // Playback starts only once the player is prepared, not when the path is set.
	                vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	                    @Override
	                    public void onPrepared(MediaPlayer mp) {
	                        vv.start();
	                    }
	                });
	                vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	                    @Override
	                    public void onCompletion(MediaPlayer mp) {
	                        vv.stopPlayback();
	                    }
	                });
	                vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
	                    @Override
	                    public boolean onError(MediaPlayer mp, int what, int extra) {
	                        return false;
	                    }
	                });
	                addView(vv);
	                Log.d(TAG, "see the density ====1.2");

	            }
	        } else {
    	    	// Fallback when type or paths are null: a picture from the app assets at
    	    	// pic/loading.png.
    	    	Log.d(TAG, "see the density ====1.3");
            	ImageView iv = new ImageView(context);
    			if (width != 0 && height != 0) {
    				LayoutParams params = new LayoutParams(width, height);
					iv.setLayoutParams(params);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
				} else  {
					iv.setScaleType(ImageView.ScaleType.CENTER);
				}
    			// Any error opening or decoding the asset is swallowed, so the view can stay empty
    			// with no failure reported.
    			try{
	    			AssetManager assetManager = context.getAssets();
	    	        InputStream in = assetManager.open("pic/loading.png");
	    	        Bitmap bitmap = BitmapFactory.decodeStream(in); 
	    	        iv.setImageBitmap(bitmap);
		            addView(iv);
    			}catch(Exception e){
    			}
	    		
	        }
            Log.d(TAG, "see the density ====1.4");
	        if (isVisibleButton) {
	            text = new Button(context);
	            
	            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            text.setLayoutParams(params);
	            text.setBackgroundDrawable(getDrawable(context));
	            // These params, with right gravity and 20 dp top and 30 dp right margins, replace
	            // the ones set on the button above when it is added.
	            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            p.gravity = Gravity.RIGHT;
				p.topMargin = AppUtils.dip2px(context, 20);
				p.rightMargin = AppUtils.dip2px(context, 30);
	            addView(text, p);
	            // 倒计时总长为配置的开屏时间加一秒，每秒减少一次
	            mc = new MyCountDownTimer(HuanAD.getInstance().getAppStartADTime()*1000+1000, 1000);
	            mc.start();// 启动倒计
	            text.setTextColor(Color.WHITE);//文字颜色
	            // Focus goes to the button so a remote's confirm key can press it.
	            text.requestFocus();
		        text.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
	            		// The listener hears of the click first, then the timer is cancelled so
	            		// onTimeFinish does not also fire.
	            		viewListener.onClickButton();
						if (mc != null) {
							mc.cancel();//取消倒计时。
						}
					}
				});
	        }
	    } catch (Exception e) {
	    	// Any exception during building is reported as a load failure, if a listener is set.
	    	if (viewListener != null) {
	    		viewListener.onLoadFailure();
	    	}
	    }
        Log.d(TAG, "see the density ====1.5");
    }

    public Ad getAd() {
        return ad;
    }
    /**
     * 加载本地图片
     * 
     * @param url
     * @return
     */
    public Bitmap getLoacalBitmap(String url) {
        return StorageUtils.getLoacalBitmap(url);
    }

    @Override
    public void parseJsonError(String mes) {
    	if (viewListener != null) {
    		viewListener.onLoadFailure();
    	}
	}

    @Override
    public void requestFail(String mes) { 
    }
    @Override
    public void requestSuccess(Ad ad) {
    }
    /**
     * Setting the listener is what builds the screen; each call adds another set of views and may
     * start another timer.
     */
    public void setAppStartADListener(AppStartADListener viewListener){
        this.viewListener = viewListener;
        initAppStartView(type, listsrc, context);
    } 
    public void startLoad(String zoonCode, String zoonKey, String appCode, String deviceId, String userId, String cell, String extra, String ttt){
    	// The manager is got per zone code, and the load reports back through this view's
    	// AdsListener methods.
    	huanAdsManager = HuanAdsManager.getInstance(context, zoonCode);
     	huanAdsManager.loadAppStartAd(zoonKey, appCode, deviceId, userId, cell, extra, this);
    }
    
    /**
     * Counts down for the skip button; it is only created when the button is, so text is set
     * whenever its callbacks run.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {// 计时结束
            Log.e(TAG, "see the == 倒计结束");
            if (viewListener != null) {
        		// The listener is told before the text changes to the redirecting message.
        		viewListener.onTimeFinish();
        	}
            text.setText("跳转中...");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            Log.e(TAG, "see the == 倒计进行中=" + millisUntilFinished + "秒");
            // Integer division floors, so 3400 ms remaining shows 3 seconds.
            text.setText("跳过" + millisUntilFinished/1000 + "秒");
        }
    }
}
