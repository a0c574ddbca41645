/*
 * Draws a glowing focus frame around a rectangle by stretching four edge bitmaps (top, bottom,
 * left, right) and two thin white lines around drawRect. It animates drawRect toward desRect.
 * setFocusRect stores the current frame in srcRect, sets the target and starts a timed move, which
 * onDraw advances each frame through updateRect. setDrawFromMiddle instead starts a strip that
 * widens from the target's centre, advanced by startdrawFromMiddle. While nothing moves, onDraw
 * pulses the bitmap alpha and has the handler redraw 40 ms later; the edge bitmaps, their paint
 * and the pulse alpha are static, so every instance shares them.
 */
package com.yunos.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.yunos.magicsquare.sdk.R;
import com.yunos.magicsquare.utility.AliLogUtil;

import java.util.Date;

/**
 * 焦点拖尾基类
 */
@SuppressWarnings("deprecation")
public class ViewFocusFrame extends View {
	private static final String TAG = "ViewFocusFrame";
	private Bitmap mBitmap;
	private Rect drawRect = new Rect();
	private Rect srcRect = new Rect();
	private Rect desRect;
	private Rect viewRect;
	private Rect tempsRect = new Rect();
	private Rect tempLeftRect = new Rect();
	private Rect tempdRect = new Rect();
	private Rect tempMiddRect = new Rect();
	private int screen_width = 1920;
	private int screen_height = 1080;
	private int[] location = new int[2];
	private long animStart;
	/**
	 * Length in ms of the move from srcRect to desRect; the middle-grow uses the 600 ms enterTime
	 * instead.
	 */
	private long animTimeTotal = 300;
	private long timePassed = 0;
	private boolean isAnimOn = true;
	public static final int DEFAULT_DELAYED_TIME = 1000;

	private static final int HIDEFOCUS = 1;
	private static final int SHOWFOCUS = 0;
	private static final int REFRESH = 2;
	private boolean isAnimPlaying = false;
	private boolean isVisablEnable = true;
	private float DIV_W = 1.0f;
	private float DIV_H = 1.0f;
	private int hOffset = 0;
	private int wOffset = 0;
	private Paint MiddlePaint = new Paint();
	private int upheight = 0;
	private boolean isdrawFromMiddle = false;
	/**
	 * Shared by every instance: decoding new images in any frame replaces them for all, and the
	 * pulsing alpha set on vPaint applies to every bitmap drawn.
	 */
	private static Bitmap image_t = null;
	private static Bitmap image_b = null;
	private static Bitmap image_l = null;
	private static Bitmap image_r = null;
	private static Paint vPaint = new Paint();
	/**
	 * Frame thickness outside and inside the rect edge; setScreenRect overwrites both with 38 and
	 * 18 scaled by DIV_W.
	 */
	private static int outRectLength = 13;
	private static int inRectLength = 12;
	private static final int enterTime = 600;
	Bitmap image_m;
	private int width;
	private int maxAlpha = 255;
	private boolean upAlpha = true;// 是否向上变化透明度
	private static final int MinAlpha = 125;// 透明度绘制区间为MinAlpha到maxAlpha
	private boolean isAlphaAnimatonOn = true;
	private boolean isFirstEnterView = true;
	/**
	 * Static, so all instances step the same pulse value, which moves between MinAlpha and
	 * maxAlpha in steps of 6.
	 */
	private static int mAlpha = MinAlpha;// 上一次绘制的透明度
	private boolean isStopMiddleDraw = false;// 停止中间画图，进入循环
	Paint paint = new Paint();
	private View mTargetView;

	/** 是否显示顶部Bitmap */
	private boolean isShowTopBitmap = false;

	public static interface OnAnimateEndListner {
		public void onAnimateEnd();

		public void onAnimateStart();
	}

	private OnAnimateEndListner mListner;

	public ViewFocusFrame(Context context) {
		super(context);
		initializeFocusFrame();
	}

	public ViewFocusFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeFocusFrame();
	}

	public ViewFocusFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeFocusFrame();
	}

	/**
	 * Runs from every constructor, so the four edge bitmaps drawn in drawBitmapCanvas are loaded
	 * before the first onDraw.
	 */
	private void initializeFocusFrame() {
		setViewFocusBitmap(getContext().getResources(), R.drawable.alisdk_focus_up, R.drawable.alisdk_focus_down, R.drawable.alisdk_focus_left, R.drawable.alisdk_focus_right);
		setScreenRect();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
	}

	public void setViewFocusBitmap(Resources res, int res_t, int res_b, int res_l, int res_r) {
		image_t = BitmapFactory.decodeResource(res, res_t);
		image_b = BitmapFactory.decodeResource(res, res_b);
		image_l = BitmapFactory.decodeResource(res, res_l);
		image_r = BitmapFactory.decodeResource(res, res_r);

	}

	/**
	 * With DIV_W 1 this gives out 38 and in 18, and desRect (-18,-18,1938,1098), so the frame
	 * starts just outside the whole 1920x1080 screen.
	 */
	private void setScreenRect() {
		outRectLength = (int) (38 * DIV_W);
		inRectLength = (int) (18 * DIV_W);
		desRect = new Rect(-inRectLength, -inRectLength, screen_width + inRectLength, screen_height + inRectLength);
		viewRect = new Rect(-inRectLength, -inRectLength, screen_width + inRectLength, screen_height + inRectLength);
		invalidate();
	}

	/**
	 * 重置
	 */
	public void reSetAnimation() {
		if (isdrawFromMiddle) {
			isStopMiddleDraw = true;
			isdrawFromMiddle = false;
		}
		mAlpha = MinAlpha;
		upAlpha = true;
	}

	/**
	 * 打开中间向两边渐变框框
	 * 
	 * @param drawFlag
	 *            true 打开中间渐变框框
	 */
	public void setDrawFromMiddle(boolean drawFlag) {
		if (!drawFlag) {
			if (isdrawFromMiddle) {
				isdrawFromMiddle = false;
				drawRect.set(desRect);
				srcRect.set(drawRect);
				invalidate();
			}
			return;
		}
		isdrawFromMiddle = drawFlag;
		int left = desRect.left + (desRect.right - desRect.left) / 2;
		int right = desRect.right - (desRect.right - desRect.left) / 2;

		drawRect.set(left, desRect.top, right, desRect.bottom);
		timePassed = 0;
		animStart = new Date().getTime();
	}

	/**
	 * Widens the strip by width*rat on each side, so it nears full width at about half of
	 * enterTime and is then snapped to desRect by the width-5 check. Example: width 400 at 150 ms
	 * gives rat 0.25, left = desRect.left+100, right = desRect.left+300.
	 */
	public void startdrawFromMiddle() {

		timePassed = new Date().getTime() - animStart;
		double durationRat = ((double) timePassed) / enterTime;
		if (durationRat >= 1) {
			isdrawFromMiddle = false;
			drawRect.set(desRect);
			srcRect.set(drawRect);
		} else {

			width = desRect.right - desRect.left;
			int left = (int) (desRect.left + (width / 2f - (float) width * durationRat));
			int right = (int) (desRect.left + (width / 2f + (float) width * durationRat));

			if ((right - left) > (width - 5)) { // 变大速度太快，跳出变大动画，进行普通动画
				isdrawFromMiddle = false;
				drawRect.set(desRect);
				srcRect.set(drawRect);
			} else {
				drawRect.set(left, desRect.top, right, desRect.bottom);
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isVisablEnable) {
			// The view passed to setFocusRect(View) is located only here, on the next draw, in
			// window coordinates; the setFocusRect call then starts a move from the current frame.
			if (isFirstEnterView && mTargetView != null) {
				mTargetView.getLocationInWindow(location);
				viewRect.set(location[0], location[1], location[0] + mTargetView.getWidth(), location[1] + mTargetView.getHeight());
				setFocusRect(viewRect);
				isFirstEnterView = false;
			}

			// With animation off, either animation jumps straight to desRect; only the move path
			// calls onAnimateEnd.
			if (isdrawFromMiddle) {
				if (isAnimOn) {
					startdrawFromMiddle();
				} else {
					isdrawFromMiddle = false;
					drawRect.set(desRect);
					srcRect.set(drawRect);
				}

			} else if (isAnimPlaying) {
				if (isAnimOn) {
					updateRect();
				} else {
					drawRect.set(desRect);
					srcRect.set(drawRect);
					isAnimPlaying = false;
					if (mListner != null) {
						mListner.onAnimateEnd();
					}
				}
			}
			if (isdrawFromMiddle && drawRect.right - drawRect.left > desRect.right - desRect.left) { // 变大速度太快，跳出变大动画，进行普通动画
				isdrawFromMiddle = false;
				isAnimPlaying = false;
				drawRect.set(desRect);
				srcRect.set(drawRect);
			}

			// Set by reSetAnimation while a centre-grow was running; this restarts the move toward
			// desRect from the current frame and then clears the flag.
			if (isStopMiddleDraw) {
				if (isAnimOn) {
					srcRect.set(drawRect);
					animStart = new Date().getTime();
					isAnimPlaying = true;
					updateRect();
				} else {
					drawRect.set(desRect);
					srcRect.set(drawRect);
					isAnimPlaying = false;
				}
				isStopMiddleDraw = false;
			}

			drawBitmapCanvas(canvas);
			// While moving, invalidate requests the next frame at once. When idle, the pulse steps
			// and a REFRESH 40 ms later redraws, taking about 0.9 s to go from 125 to 255. Nothing
			// is scheduled while hidden, so the pulse stops then.
			if (isdrawFromMiddle) {
				invalidate();
			} else if (isAnimPlaying) {
				invalidate();
			} else {

				if (isAlphaAnimatonOn) {
					updateAlpha();
					mhandler.sendEmptyMessageDelayed(REFRESH, 40);
				}

			}
			super.onDraw(canvas);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	public void setIsShowTopBitmap(boolean isShow) {
		isShowTopBitmap = isShow;
	}

	/**
	 * Each bitmap is stretched whole (null source) into a rect placed by fixed pixel offsets from
	 * drawRect. With out 38, in 18 and zero offsets, the top band spans top-30 to top+26, the
	 * white 4 px line spans top-6 to top-2, and the 30 px side caps run from top-32 to top+18. The
	 * bottom repeats this pattern mirrored, and the white lines use MiddlePaint at a fixed alpha
	 * of 185, so they do not pulse.
	 */
	private void drawBitmapCanvas(Canvas canvasTemp) {
		tempsRect.set(0, 0, 100, outRectLength + inRectLength);
		tempLeftRect.set(0, 0, 100, outRectLength + inRectLength);
		// ------------------------- draw focus top
		tempdRect
				.set(drawRect.left +  0,
						drawRect.top - outRectLength - hOffset + 8,
						drawRect.right + 0,
						drawRect.top + inRectLength - hOffset + 8);

		canvasTemp.drawBitmap(image_t, null, tempdRect, vPaint);
		// ----------------------- draw top_middle-----------------------
		upheight = tempdRect.bottom - tempdRect.top;// 中间top颜色框框， 先被盖
		
		tempdRect.set(drawRect.left + 0, drawRect.top + inRectLength - hOffset-30 , drawRect.right + 0, drawRect.top + inRectLength - hOffset -10);

		canvasTemp.drawBitmap(image_b, null, tempdRect, vPaint);
		tempMiddRect.set(drawRect.left +  0,
				drawRect.top + inRectLength - hOffset
						-24,
				drawRect.right + 0,
				drawRect.top + inRectLength - hOffset
						-20 );
		MiddlePaint.setColor(Color.WHITE);
		MiddlePaint.setAlpha(185);
		canvasTemp.drawRect(tempMiddRect, MiddlePaint);
		
		// -------------------------draw LEFT----------------------------
		tempdRect
				.set(drawRect.left +  0 -30, drawRect.top
						+ inRectLength - wOffset-50 ,
						drawRect.left +  0, drawRect.top + inRectLength
								- hOffset);
		canvasTemp.drawBitmap(image_l, null, tempdRect, vPaint);
		// -------------------------draw RIGHT ------------------------
		tempdRect.set(drawRect.right + 0,
				drawRect.top + inRectLength - wOffset-50 ,
				drawRect.right + 30, drawRect.top
						+ inRectLength - hOffset);
		canvasTemp.drawBitmap(image_r, null, tempdRect, vPaint);
		// ---------------------bottom top
		tempdRect.set(drawRect.left + 0, drawRect.bottom  - inRectLength + hOffset+5, drawRect.right + 0, drawRect.bottom - inRectLength + hOffset + upheight -10);
		canvasTemp.drawBitmap(image_t, null, tempdRect, vPaint);
		// -----------------------draw bottom

		tempdRect.set(drawRect.left + 0,
				drawRect.bottom - inRectLength
						+ hOffset - 3, drawRect.right + 0,
				drawRect.bottom + outRectLength + hOffset -15 );
		canvasTemp.drawBitmap(image_b, null, tempdRect, vPaint);

		// ----------------------- draw bottom middle
		tempMiddRect.set(drawRect.left +  0,
				drawRect.bottom - inRectLength + hOffset +20 ,
				drawRect.right + 0,
				drawRect.bottom - inRectLength + hOffset +24 );
		canvasTemp.drawRect(tempMiddRect, MiddlePaint);
		// -------------------------draw LEFT----------------------------
		tempdRect
				.set(drawRect.left +  0 -30 ,
						drawRect.bottom - inRectLength + hOffset +10,
						drawRect.left +  0, drawRect.bottom - inRectLength
								+ hOffset +42 );
		canvasTemp.drawBitmap(image_l, null, tempdRect, vPaint);
		// -------------------------draw RIGHT ------------------------
		tempdRect.set(drawRect.right + 0,
				drawRect.bottom - inRectLength + hOffset +10,
				drawRect.right + 30, drawRect.bottom - inRectLength
						+ hOffset +42 );
		canvasTemp.drawBitmap(image_r, null, tempdRect, vPaint);
	}

	/**
	 * Triangle wave: the alpha rises by 6 per call until it passes 255, is clamped and reversed,
	 * then falls to 125 the same way. For example, 125+22*6 = 257 is clamped to 255.
	 */
	private void updateAlpha() {
		if (upAlpha) {
			mAlpha += 6;
			if (mAlpha > maxAlpha) {
				upAlpha = false;
				mAlpha = maxAlpha;
			}
		} else {
			mAlpha -= 6;
			if (mAlpha < MinAlpha) {
				upAlpha = true;
				mAlpha = MinAlpha;
			}
		}
		vPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		vPaint.setAlpha(mAlpha);
	}

	public void setInterpolator(Interpolator interpolator) {
		this.mInterpolator = interpolator;

	}

	public Interpolator getInterpolator() {
		return mInterpolator;
	}

	/**
	 * Without an interpolator, updateRect moves linearly; this installs an ease-in-out one only
	 * when none is set.
	 */
	protected void ensureInterpolator() {
		if (mInterpolator == null) {
			mInterpolator = new AccelerateDecelerateInterpolator();
		}
	}

	int intpolator = 0;
	Interpolator mInterpolator = null;
	private float interpolatedTime;

	/**
	 * Each edge moves from srcRect toward desRect by the interpolated fraction, truncated to int;
	 * for example, src.left 0 and des.left 100 at 150 of 300 ms, linear, gives 50. At or past
	 * animTimeTotal it snaps to desRect, ends the move and calls onAnimateEnd.
	 */
	private void updateRect() {

		timePassed = new Date().getTime() - animStart;
		float rat = (float) timePassed / (float) animTimeTotal;

		if (rat >= 1) {
			isAnimPlaying = false;
			drawRect.set(desRect);
			srcRect.set(drawRect);
			if (mListner != null) {
				mListner.onAnimateEnd();
			}
		} else {

			if (mInterpolator != null) {
				interpolatedTime = mInterpolator.getInterpolation(rat);
			} else {
				interpolatedTime = rat;
			}

			width = desRect.right - desRect.left;

			int dLeft = (int) (interpolatedTime * (desRect.left - srcRect.left));
			int dTop = (int) (interpolatedTime * (desRect.top - srcRect.top));
			int dRight = (int) (interpolatedTime * (desRect.right - srcRect.right));
			int dBottom = (int) (interpolatedTime * (desRect.bottom - srcRect.bottom));

			drawRect.set(dLeft + srcRect.left, dTop + srcRect.top, dRight + srcRect.right, dBottom + srcRect.bottom);
		}
	}

	private void viewFocusLog() {
		AliLogUtil.e(TAG, "srcRect.left  == " + srcRect.left + " srcRect. right == " + srcRect.right);
		AliLogUtil.e(TAG, "desRect.left  == " + desRect.left + " desRect. right == " + desRect.right);
		AliLogUtil.e(TAG, "drawRect.left  == " + drawRect.left + " drawRect. right == " + drawRect.right);
	}

	public void setFocusRect(Rect srcRect) {
		setFocusRect(srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
	}

	/**
	 * The move starts from wherever the frame is now (srcRect = drawRect), so a new target given
	 * mid-move begins at the partly moved position. The target is inset 5 px at the top and 9 px
	 * at the bottom, scaled by DIV_H, while left and right are kept. It also restarts the pulse
	 * and calls onAnimateStart.
	 */
	public void setFocusRect(int left, int top, int right, int bottom) {

		mAlpha = MinAlpha;
		upAlpha = true;
		srcRect.set(drawRect);
		desRect.set(left + (int) (DIV_W * 0), top + (int) (5 * DIV_H), right - (int) (DIV_W * 0), bottom - (int) (9 * DIV_H));

		timePassed = 0;
		animStart = new Date().getTime();

		startFocus();
	}

	/**
	 * Only records the view; it is located, and the move starts, on the next onDraw, which this
	 * method does not request.
	 */
	public void setFocusRect(View v) {
		if (v != null) {
			isFirstEnterView = true;
			mTargetView = v;
		}
	}

	private void startFocus() {
		isAnimPlaying = true;
		if (mListner != null) {
			mListner.onAnimateStart();
		}
		invalidate();
	}

	public long getAnimTimeTotal() {
		return animTimeTotal;
	}

	public void setAnimTimeTotal(long animTimeTotal) {
		this.animTimeTotal = animTimeTotal;
	}

	public boolean isAnimOn() {
		return isAnimOn;
	}

	public void setAnimOn(boolean isAnimOn) {
		this.isAnimOn = isAnimOn;
	}

	/**
	 * Hidden frames skip all drawing and updates in onDraw; since timing uses wall-clock
	 * animStart, a move that outlasts the hidden period snaps to its end when shown.
	 */
	public void setFocusVisible(boolean isShow) {
		isVisablEnable = isShow;
		invalidate();
	}

	/**
	 * Negative delays become 0. A pending message for the opposite state is removed, so the latest
	 * request wins, but earlier requests for the same state stay queued.
	 */
	public void setFocusVisible(boolean isShow, int delayedTime) {
		if (delayedTime < 0) {
			delayedTime = 0;
		}
		if (isShow) {
			mhandler.removeMessages(HIDEFOCUS);
			mhandler.sendEmptyMessageDelayed(SHOWFOCUS, delayedTime);
		} else {
			mhandler.removeMessages(SHOWFOCUS);
			mhandler.sendEmptyMessageDelayed(HIDEFOCUS, delayedTime);
		}
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that constructed the view; it
	 * handles the delayed show, the delayed hide and the pulse REFRESH.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == SHOWFOCUS) {
				setFocusVisible(true);
			}

			if (msg.what == HIDEFOCUS) {
				setFocusVisible(false);
			}
			if (msg.what == REFRESH) {
				invalidate();
			}

		};
	};

	public void setAnimateEndListner(OnAnimateEndListner mListner) {
		this.mListner = mListner;
	}
}
