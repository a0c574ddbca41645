/*
 * Shows a corner advertisement inside a RelativeLayout. startLoad asks HuanAdsManager for a corner
 * ad and passes this view as the AdsListener, and requestSuccess then builds an image, video or
 * placeholder child from the first Content item. Results go to the CornerADListener from
 * setCornerViewListener, and every callback is skipped while that listener is null. When an image
 * ad loads, setCountTimeView adds a rounded, semi-transparent countdown label at the top right and
 * runs MyCountDownTimer for the ad's show_time, which ends with onTimeFinish. startLoad must run
 * before requestSuccess, because the image path uses the manager that startLoad stores.
 */
package tv.huan.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.Content;
import tv.huan.ad.net.AdsListener;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.util.AppUtils;
import tv.huan.ad.util.Log;
import tv.huan.ad.util.StorageUtils;

public class AdCornerView extends RelativeLayout implements AdsListener {
	private static final String TAG = AdCornerView.class.getSimpleName();

	private Context context;
	private Ad ad;
	/**
	 * Seconds the ad stays up, copied from the first Content by requestSuccess; a value of 0 is
	 * treated as a failed load, and setCountTimeView reads it later for the timer length.
	 */
	private int show_time = 0;
	private HuanAdsManager huanAdsManager;
	private VideoView vv;
	private CornerADListener viewListener;
	private String mCookieKey;

	/**
	 * Requested image size in pixels; if either value is 0 the image keeps its default layout
	 * params.
	 */
	private int width;
	private int height;
	private MyCountDownTimer mc;
	private TextView text;

	/**
	 * When false, setCountTimeView adds no label and starts no timer, so onTimeFinish is never
	 * sent.
	 */
	private boolean isVisibleButton = true;

	public AdCornerView(String appKey, String cookieKey, String activityName,
						String userid, String url, String password, String deviceId,
						String netAddress, Context context, int width, int height,
						boolean isVisibleButton) {
		super(context);
		this.context = context;
		this.viewListener = null;
		this.mCookieKey = cookieKey;
		this.width = width;
		this.height = height;
		this.isVisibleButton = isVisibleButton;
	}

	/**
	 * Builds the countdown label background: a black rounded rectangle at alpha 50 of 255, with
	 * all eight corner radii (x and y for each of four corners) set to 20 passed through
	 * AppUtils.px2dip.
	 */
	private ShapeDrawable getDrawable(Context context) {
		float[] outerR = new float[] { AppUtils.px2dip(context, 20),
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20),
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20),
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20),
				AppUtils.px2dip(context, 20) };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(Color.BLACK);
		drawable.getPaint().setAlpha(50);
		drawable.getPaint().setStyle(Paint.Style.FILL);// 设置填充
		return drawable;
	}

	public Ad getAd() {
		return this.ad;
	}

	public Bitmap getLoacalBitmap(String url) {
		return StorageUtils.getLoacalBitmap(url);

	}

	/**
	 * Parse failures and request failures from the manager both map to onLoadFailure, and the
	 * description is dropped.
	 */
	public void parseJsonError(String describ) {
		if (viewListener != null)
			viewListener.onLoadFailure();
	}

	public void requestFail(String describ) {
		if (viewListener != null)
			viewListener.onLoadFailure();
	}

	/**
	 * 获取广告成功
	 */
	public void requestSuccess(Ad ad) {
		this.ad = ad;
		List<Content> contents = ad.getContent();
		// Only the first Content is used; a null list, an empty list, a null first item or a
		// show_time of 0 each end in onLoadFailure with no child added.
		if (contents != null && contents.size() > 0) {
			if (contents.get(0) == null) {
				if (viewListener != null)
					viewListener.onLoadFailure();
				return;
			}
			final Content c = contents.get(0);
			String type = c.getType();
			final String src = c.getSrc();
			show_time = c.getShow_time();
			if (show_time == 0) {
				if (viewListener != null)
					viewListener.onLoadFailure();
				return;
			}
			// Type "I": onLoadStart fires before the download, and the timer and onLoadSuccess
			// follow only from loadImg's success callback, which does nothing when no listener is
			// set.
			if (type.equals("I")) {
				if (viewListener != null)
					viewListener.onLoadStart();
				ImageView image = new ImageView(context);
				if (width == 0 || height == 0) {
					image.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					image.setLayoutParams(new LayoutParams(width, height));
					image.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				this.huanAdsManager.loadImg(src, image,
						new IAdContentLoad() {
							@Override
							public void loadFailed() {
								if (viewListener != null)
									viewListener.onLoadFailure();
							}

							@Override
							public void loadSuccess() {
								if (viewListener != null) {
									// Once the image is shown, the view's tag holds its source.
									AdCornerView.this.setTag(src);
									setCountTimeView();
									viewListener.onLoadSuccess();
								}
							}
						});
				this.addView(image);
			} else if (type.equals("V") || type.equals("A")) {
				// Types "V" and "A" play src in a VideoView. onLoadStart comes when playback is
				// prepared and started, and onLoadSuccess when it completes, so success here means
				// the clip ended; no countdown is shown.
				vv = new VideoView(context);
				vv.stopPlayback();
				vv.setVideoPath(src);
				vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						vv.start();
						if (viewListener != null)
							viewListener.onLoadStart();
					}
				});
				vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						vv.stopPlayback();
						if (viewListener != null)
							viewListener.onLoadSuccess();
					}
				});
				vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						if (viewListener != null) {
							viewListener.onLoadFailure();
						}
						return false;
					}
				});
				this.addView(vv);
			} else {
				Log.d(TAG, "see the density ====1.3");
				// Any other type shows the bundled asset pic/loading.png and sends no listener
				// callback; if the asset cannot be opened, the image is not added.
				ImageView image = new ImageView(context);
				if (width == 0 || height == 0) {
					image.setScaleType(ImageView.ScaleType.CENTER);
				} else {
					image.setLayoutParams(new LayoutParams(width, height));
					image.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				try {
					Bitmap dm = BitmapFactory.decodeStream(context.getAssets()
							.open("pic/loading.png"));
					image.setImageBitmap(dm);
					this.addView(image);
				} catch (Exception e) {

				}

			}
		} else if (viewListener != null) {
			viewListener.onLoadFailure();
		}
	}

	public void setCornerViewListener(CornerADListener arg) {
		viewListener = arg;
	}

	public void setCountTimeView() {
		if (isVisibleButton) {
			text = new TextView(context);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			text.setLayoutParams(params);

			// The rule still applies even though it is added after setLayoutParams, because the
			// same params object is passed to addView below.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			text.setBackgroundDrawable(getDrawable(context));

			text.setPadding(AppUtils.dip2px(context, 4),
					AppUtils.dip2px(context, 3),
					AppUtils.dip2px(context, 4),
					AppUtils.dip2px(context, 3));

			params.setMargins(AppUtils.dip2px(context, 5),
					AppUtils.dip2px(context, 5),
					AppUtils.dip2px(context, 5),
					AppUtils.dip2px(context, 5));

			this.addView(text, params);
			// The timer runs one second longer than show_time and ticks once per second. For
			// show_time 5 it lasts 6000 ms, and each tick shows the remaining milliseconds divided
			// by 1000 with the fraction dropped.
			mc = new MyCountDownTimer(show_time * 1000 + 1000, 1000);
			mc.start();
			text.setTextColor(android.graphics.Color.WHITE);
			text.setFocusable(false);// 取消焦点
		}
	}

	/**
	 * 请求角标广告
	 */
	public void startLoad(String cid, String channel, String xid, String v,
			String token, String pack, String mac, String macType) {
		// Stores the manager for later image loading and registers this view to receive the result
		// callbacks.
		huanAdsManager = HuanAdsManager.getInstance(context, cid);
		huanAdsManager.loadCornerAd(channel, xid, v, token, pack, mac, this);
	}

	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Log.e("AdWelcomeView", "see the == 倒计结束");
			if (viewListener != null) {
				viewListener.onTimeFinish();
			}
			// After the finish callback the label switches to a closing message; text is non-null
			// here because the timer is only started once the label exists.
			text.setText("关闭中...");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.e("AdWelcomeView", "see the == 倒计进行中="
					+ millisUntilFinished + "秒");
			text.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}

}
