/*
 * Draws an animated focus frame around whichever view holds focus in this view's window, and
 * glides it from the previously focused view to the new one. On each onDraw it asks the root view
 * for the focused view. updateRect then turns that view's position into desRect, in this view's
 * own coordinates, and moves drawRect from srcRect toward it along an interpolator curve; the
 * frame is painted around drawRect from four shared bitmaps whose alpha pulses frame by frame.
 * When the focused view itself moves on screen, updateRect decides per axis whether the target
 * follows the view or holds the frame's current center. computeScroll keeps redraws going every 10
 * ms until 5 s pass with no key event or focus change, and a Handler switches visibility at once
 * or after a delay.
 */
package com.yunos.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.yunos.magicsquare.interpolator.AliTweenInterpolator;
import com.yunos.magicsquare.sdk.R;
import com.yunos.magicsquare.utility.AliLogUtil;

import java.util.Date;

/**
 * Registers itself as key listener on its root view at construction; keys through that listener or
 * through its own dispatchKeyEvent restart the 5 s redraw window.
 */
public class AliSmartViewFocusFrame extends View implements View.OnKeyListener {

	/**
	 * onAnimateEnd is called from updateRect when a focus move's time runs out; onAnimateStart is
	 * called only from startFocus.
	 */
	public interface OnAnimateEndListner {
		public void onAnimateEnd();

		public void onAnimateStart();
	}

	public static final int DEFAULT_DELAYED_TIME = 1000;
	private Context mContext;
	private static final String TAG = "AliSmartViewFocusFrame";
	/**
	 * drawRect is where the frame is painted this frame; srcRect is where the current move began.
	 * Both are in this view's coordinates.
	 */
	private Rect drawRect = new Rect();
	private Rect srcRect = new Rect();
	/**
	 * Shared result buffer of getScreenRectSelf; callers receive this same object, so its contents
	 * change on the next call.
	 */
	private Rect mTempRect = new Rect();

	private Rect initDestRect = new Rect();
	/**
	 * Focused view's screen rect as of the previous frame; updateRect compares it with the live
	 * one to measure how far the view moved since then.
	 */
	private Rect destScreenRect = new Rect();
	private Rect initDestScreenRect = new Rect();
	private Rect srcScreenRect = new Rect();

	private Rect desRect;// 终点的pixel
	/**
	 * Static, so setScreenRect in any instance resets them for all; with DIV_W 1 they become 38
	 * and 18 and size how far the edge bitmaps reach outside and inside drawRect.
	 */
	private static int outRectLength = 13;
	private static int inRectLength = 12;

	/**
	 * Decoded once and shared by every instance; setViewFocusBitmap fills only the slots still
	 * null.
	 */
	private static Bitmap image_t = null;
	private static Bitmap image_b = null;
	private static Bitmap image_l = null;
	private static Bitmap image_r = null;
	private static Paint vPaint = new Paint();
	/**
	 * Static like vPaint, so all instances share one pulse, and each instance's onDraw advances
	 * it.
	 */
	private static int mAlpha = 125; // 透明值 0表示全透明 255表示全异色
	private Rect tempsRect = new Rect();
	private Rect tempLeftRect = new Rect();
	private Rect tempdRect = new Rect();
	private Rect tempMiddRect = new Rect();
	/**
	 * Fixed screen size used by setScreenRect for the initial target; real positions come from the
	 * focused view.
	 */
	private int screen_width = 1920;
	private int screen_height = 1080;
	int screenCenterX = screen_width / 2;
	int screenCenterY = screen_height / 2;



	private Rect viewRect;// view的pixel
	private int[] location = new int[2];
	private long timeTotal;
	private long animStart;

	/**
	 * Move duration in ms, copied into timeTotal when a move starts, so setAnimTimeTotal affects
	 * only later moves.
	 */
	private long animTimeTotal = 600;
	/**
	 * Set by startFocus and cleared only on the onDraw paths taken when isAnimOn is false, so
	 * while animation stays on, onDraw keeps invalidating every frame.
	 */
	private boolean isAnimPlaying = false;
	private long timePassed = 0;
	private boolean isAnimOn = true;

	private boolean isVisablEnable = true;// 控制是否显示
	private OnAnimateEndListner mListner;

	/**
	 * Scale factors for the pixel offsets; both stay 1, so the offsets apply unscaled.
	 */
	private float DIV_W = 1;
	private float DIV_H = 1;
	private final static int MinAlpha = 125;
	private int hOffset = 0;
	private int wOffset = 0;

	private final static int SHOWFOCUS = 0;
	private final static int HIDEFOCUS = 1;


	public void setFocusRect(Rect mFocusRect) {
		setFocusRect(mFocusRect.left, mFocusRect.top, mFocusRect.right,
				mFocusRect.bottom);
	}

	/**
	 * Trims the rectangle and makes it target, start and drawn rect at once, so the frame jumps
	 * without animating: (0,0,100,100) becomes (0,5,100,91). desRect must already exist, which the
	 * constructors ensure through setScreenRect.
	 */
	public void setFocusRect(int left, int top, int right, int bottom) {

		desRect.set((int) (left + 0 * DIV_W), (int) (top + 5 * DIV_H),
				(int) (right - 0 * DIV_W), (int) (bottom - 9 * DIV_H));
		srcRect.set(desRect);
		drawRect.set(desRect);

	}

	public AliSmartViewFocusFrame(Context context) {
		super(context);
		mContext = context;
		initializeFocusFrame();
	}

	public AliSmartViewFocusFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initializeFocusFrame();
	}

	public AliSmartViewFocusFrame(Context context, AttributeSet attrs,
								  int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initializeFocusFrame();
	}

	/**
	 * setScreenRect must run before startFocus, since it creates desRect, which startFocus writes
	 * into.
	 */
	private void initializeFocusFrame() {
		setViewFocusBitmap(mContext.getResources(), R.drawable.alisdk_focus_up,
				R.drawable.alisdk_focus_down, R.drawable.alisdk_focus_left,
				R.drawable.alisdk_focus_right);
		setScreenRect();
		startFocus();
		getRootView().setOnKeyListener(this);
	}

	/**
	 * Once any instance has loaded the bitmaps, later calls with other resource ids change
	 * nothing.
	 */
	public void setViewFocusBitmap(Resources resources, int upResId,
			int bottomResId, int leftResId, int rightResId) {
		if (null == image_t)
			image_t = BitmapFactory.decodeResource(resources, upResId);
		if (null == image_b)
			image_b = BitmapFactory.decodeResource(resources, bottomResId);
		if (null == image_l)
			image_l = BitmapFactory.decodeResource(resources, leftResId);
		if (null == image_r)
			image_r = BitmapFactory.decodeResource(resources, rightResId);
	}

	/**
	 * With DIV_W 1 the starting target is the 1920x1080 screen grown by 18 px per side:
	 * (-18,-18,1938,1098).
	 */
	private void setScreenRect() {
		outRectLength = (int) (38 * DIV_W);
		inRectLength = (int) (18 * DIV_W);
		desRect = new Rect(-inRectLength, -inRectLength, screen_width
				+ inRectLength, screen_height + inRectLength);
		viewRect = new Rect(-inRectLength, -inRectLength, screen_width
				+ inRectLength, screen_height + inRectLength);
		invalidate();
	}

	/**
	 * Cancels a grow-from-middle in progress; when animation is off, the next onDraw also snaps
	 * the frame onto desRect.
	 */
	public void reSetAnimation() {
		if (isdrawFromMiddle) {
			isStopDraw = true;
			isdrawFromMiddle = false;
		}
	}

	private Paint MiddlePaint = new Paint();

	private int upheight = 0;
	private int width;
	private boolean isdrawFromMiddle = false;
	/**
	 * Collapses drawRect to a zero-width line at the horizontal center of desRect; e.g. desRect
	 * 100..300 gives left and right both at 200. The timer restarts so startdrawFromMiddle can
	 * open it out. Turning it off while it grows puts the frame onto desRect.
	 */
	public void setDrawFromMiddle(boolean isdrawFromMiddle) {
		if (!isdrawFromMiddle) {
			if (this.isdrawFromMiddle) {
				this.isdrawFromMiddle = false;
				drawRect.set(desRect);
				srcRect.set(drawRect);
				invalidate();
			}
			return;
		}
		this.isdrawFromMiddle = isdrawFromMiddle;
		int mid_lt = desRect.left + (desRect.right - desRect.left) / 2;
		int mid_rb = desRect.right - (desRect.right - desRect.left) / 2;
		drawRect.set(mid_lt, desRect.top, mid_rb, desRect.bottom);
		// animStart is also the move timer read by updateRect, so this restarts the timing of any
		// move in progress as well.
		timePassed = 0;
		animStart = (new Date()).getTime();
	}

	private int AlphaTotalTime = 255;
	private boolean upAlpha = true;
	private boolean isSetView = false;

	/**
	 * Becomes true 5 s after the last key event or focus change; while true, computeScroll stops
	 * scheduling redraws.
	 */
	boolean iskeyEventOver = false;
	boolean DEBUG = false;
	Interpolator mInterpolator = AliTweenInterpolator.SCROLL_INTERPOLATOR;

	Runnable keyEventOver = new Runnable() {

		@Override
		public void run() {
			iskeyEventOver = true;
		}
	};

	/**
	 * Each side moves out by the full width per unit of t, so the span equals the width at t =
	 * 0.5, 150 ms into the 300 ms enterTime. The 5 px tolerance snaps earlier: for width 200 at t
	 * = 0.49 the span is 196, over 195, so the frame lands on desRect.
	 */
	public void startdrawFromMiddle() {
		timePassed = System.currentTimeMillis() - animStart;
		double t = (double) timePassed / enterTime;
		if (t >= 1) {
			isdrawFromMiddle = false;
			drawRect.set(desRect);
			srcRect.set(drawRect);
			return;
		}
		width = desRect.right - desRect.left;
		int mid_lt = (int) (desRect.left + (width / 2.0f - width * t));
		int mid_rb = (int) (desRect.left + width / 2.0f + width * t);
		if (mid_rb - mid_lt > width - 5) {
			isdrawFromMiddle = false;
			drawRect.set(desRect);
			srcRect.set(drawRect);
		} else {
			drawRect.set(mid_lt, desRect.top, mid_rb, desRect.bottom);
		}
	}

	private boolean isStopDraw = false;

	private int enterTime = 300;

	private Rect focusViewRect = new Rect();
	private Rect rootViewRect = new Rect();

	/**
	 * With no focused view it only schedules another draw, so it polls each frame until something
	 * takes focus. updateRect runs even when the frame is hidden, so move state keeps advancing
	 * while invisible.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		View mcurFocus = getRootView().findFocus();
		if (mcurFocus == null) {
			invalidate();
			return;
		}

		// 设置活动view
		updateRect(mcurFocus);
		if (isVisablEnable) {
			// The first visible draw snaps to the target instead of animating from the initial
			// rect.
			if (!isSetView) {
				isSetView = true;
				drawRect.set(desRect);
				srcRect.set(desRect);
			}
			if (isdrawFromMiddle && isAnimOn) {
				startdrawFromMiddle();
			} else if ((isAnimPlaying || isdrawFromMiddle) && !isAnimOn) {
				drawRect.set(desRect);
				srcRect.set(drawRect);
				isAnimPlaying = false;
				isdrawFromMiddle = false;
			}
			// A growing rect wider than its target ends the effect and lands on desRect.
			if (isdrawFromMiddle
					&& drawRect.right - drawRect.left > (desRect.right - desRect.left)) {
				isdrawFromMiddle = false;
				isAnimPlaying = false;
				drawRect.set(desRect);
				srcRect.set(drawRect);
			}
			if (isStopDraw) {
				if (!isAnimOn) {
					drawRect.set(desRect);
					srcRect.set(drawRect);
					isAnimPlaying = false;
				}
				isStopDraw = false;
			}
			// 画框
			tempsRect.set(0, 0, 100, outRectLength + inRectLength);
			tempLeftRect.set(0, 0, 100, outRectLength + inRectLength);

			// top edge: upper part
			tempdRect.set(drawRect.left + 0, drawRect.top - outRectLength
							- hOffset + 8,
					drawRect.right + 0, drawRect.top + inRectLength - hOffset + 8
			);
			canvas.drawBitmap(image_t, null, tempdRect, vPaint);
			// 56 with those numbers; it also sets the height of the bottom edge's upper band.
			upheight = tempdRect.bottom - tempdRect.top;

			// top edge: lower part
			tempdRect.set(drawRect.left + 0,
					drawRect.top + inRectLength - hOffset - 30,
					drawRect.right + 0,
					drawRect.top + inRectLength - hOffset - 10
			);
			canvas.drawBitmap(image_b, null, tempdRect, vPaint);

			// top edge: middle line
			tempMiddRect.set(drawRect.left + 0,
					drawRect.top + inRectLength - hOffset - 24,
					drawRect.right + 0,
					drawRect.top + inRectLength - hOffset - 20
			);
			MiddlePaint.setColor(Color.WHITE);
			// The line color and alpha stay fixed, unlike the pulsing vPaint.
			MiddlePaint.setAlpha(185);
			canvas.drawRect(tempMiddRect, MiddlePaint);

			// top edge: left end
			tempdRect.set(drawRect.left + 0 - 30,
					drawRect.top + inRectLength - wOffset - 50,
					drawRect.left + 0,
					drawRect.top + inRectLength - hOffset
			);

			// End caps sit 30 px outside each side, x from left-30 to left and from right to
			// right+30. They use wOffset vertically where the bands use hOffset; both stay 0.
			canvas.drawBitmap(image_l, null, tempdRect, vPaint);

			// top edge: right end
			tempdRect.set(drawRect.right + 0,
					drawRect.top + inRectLength - wOffset - 50,
					drawRect.right + 30,
					drawRect.top + inRectLength - hOffset
			);
			canvas.drawBitmap(image_r, null, tempdRect, vPaint);

			// bottom edge: upper part
			tempdRect.set(drawRect.left + 0,
					drawRect.bottom - inRectLength + hOffset + 5,
					drawRect.right + 0,
					drawRect.bottom - inRectLength + hOffset + upheight - 10
			);
			// For drawRect.bottom 300 this upper band spans 287..328 and the lower band 279..323.
			canvas.drawBitmap(image_t, null, tempdRect, vPaint);
			// bottom edge: lower part
			tempdRect.set(drawRect.left + 0,
					drawRect.bottom - inRectLength + hOffset - 3,
					drawRect.right + 0,
					drawRect.bottom + outRectLength + hOffset - 15
			);
			canvas.drawBitmap(image_b, null, tempdRect, vPaint);
			// bottom edge: middle line
			tempMiddRect.set(drawRect.left + 0,
					drawRect.bottom - inRectLength + hOffset + 20,
					drawRect.right + 0,
					drawRect.bottom - inRectLength + hOffset + 24
			);
			canvas.drawRect(tempMiddRect, MiddlePaint);

			// bottom edge: left end
			tempdRect.set(drawRect.left + 0 - 30,
					drawRect.bottom - inRectLength + hOffset + 10,
					drawRect.left + 0,
					drawRect.bottom - inRectLength + hOffset + 42
			);
			canvas.drawBitmap(image_l, null, tempdRect, vPaint);

			// bottom edge: right end
			tempdRect.set(drawRect.right + 0,
					drawRect.bottom - inRectLength + hOffset + 10,
					drawRect.right + 30,
					drawRect.bottom - inRectLength + hOffset + 42
			);
			canvas.drawBitmap(image_r, null, tempdRect, vPaint);

			// Alpha is changed after drawing, so the new value shows on the next frame.
			updateAlpha();

			// Here only the grow effect and isAnimPlaying request the next frame; other redraws
			// come from computeScroll.
			if (isdrawFromMiddle) {
				invalidate();
			} else if (isAnimPlaying) {
				invalidate();
			}
		}

	}

	/**
	 * Steps alpha by 3 per drawn frame between 125 and 255: rising, 125 + 3*44 = 257 clamps to 255
	 * after 44 frames, and falling clamps back to 125 after another 44, so one pulse takes about
	 * 88 frames.
	 */
	private void updateAlpha() {
		if (upAlpha) {
			mAlpha = mAlpha + 3;
			if (mAlpha > AlphaTotalTime) {
				upAlpha = false;
				mAlpha = AlphaTotalTime;
			}
		} else {
			mAlpha = mAlpha - 3;
			if (mAlpha < MinAlpha) {
				upAlpha = true;
				mAlpha = MinAlpha;
			}
		}
		vPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		vPaint.setAlpha(mAlpha);
	}

	/**
	 * Subtracts the two window locations and uses the measured size: with this view at (0,0) and
	 * the target at (200,150) measured 300x100, rect becomes (200,150,500,250).
	 */
	public void getViewRectRelativeToSelf(View view, Rect rect) {
		int[] selfLocation = new int[2];
		getLocationInWindow(selfLocation);
		int sl = selfLocation[0], st = selfLocation[1];

		int[] viewLocation = new int[2];
		view.getLocationInWindow(viewLocation);
		int vl = viewLocation[0], vt = viewLocation[1];

		int l = vl - sl, t = vt - st;
		int r = l + view.getMeasuredWidth();
		int b = t + view.getMeasuredHeight();
		rect.set(l, t, r, b);
	}

	private void debuglog(String log) {
		if (DEBUG) {
			AliLogUtil.d(TAG, log);
		}
	}

	/**
	 * Uses laid-out width and height; a null view yields an empty rect, and each call allocates a
	 * new one.
	 */
	Rect getScreenRect(View view) {
		Rect mScreendRect = new Rect();
		if (view != null) {
			View myView = view;
			int screenLocation[] = new int[2];
			myView.getLocationOnScreen(screenLocation);
			mScreendRect.set(screenLocation[0], screenLocation[1], screenLocation[0]
					+ myView.getWidth(), screenLocation[1] + myView.getHeight());
		}
		return mScreendRect;
	}

	/**
	 * Shifts mSelfRect by this view's screen position; when mSelfRect is null the shared mTempRect
	 * is returned unchanged.
	 */
	Rect getScreenRectSelf(Rect mSelfRect) {
		if (mSelfRect != null) {
			View myView = this;
			int screenLocation[] = new int[2];
			myView.getLocationOnScreen(screenLocation);

			int left = screenLocation[0] + mSelfRect.left;
			int top = screenLocation[1] + mSelfRect.top;

			mTempRect.set(left, top, left + mSelfRect.width(), top
					+ mSelfRect.height());
		}
		return mTempRect;
	}

	/**
	 * Returns null when no focusable view lies to the left. Any exception, such as a root that is
	 * not a ViewGroup, returns the root view instead, which is not null and so never counts as
	 * having no left neighbour.
	 */
	View getLeftFocusView(View currentfocus) {
		View View_LEFT = null;
		try {
			View_LEFT = FocusFinder.getInstance().findNextFocus(
					(ViewGroup) getRootView(), currentfocus, View.FOCUS_LEFT);// 找左边那个FocusView

		} catch (Exception e) {
			View_LEFT = getRootView();
		}

		return View_LEFT;
	}

	private long lastMovingTime;
	long initMovingTime = 0;
	/**
	 * Velocities are pixels moved times 50 per ms of frame step; accumulated distances sum the
	 * absolute per-frame movement since the focus change.
	 */
	int focusViewMovingVelocityX, focusViewMovingVelocityY,
			focusViewAccmulateDistanceX, focusViewAccmulateDistanceY,
			totalDistanceX, totalDistanceY;
	/**
	 * When true, the target follows the focused view's live position on that axis; when false, it
	 * holds the frame's current center.
	 */
	boolean chasingFocusX = true;
	boolean chasingFocusY = true;
	private boolean focusMoving;
	float jitter = 0.0f;
	int jitterDistance;
	View dstFocusView;
	View srcFocusView;
	int movingFocusLeft;
	int movingFocusTop;

	boolean viewChanged = false;

	/**
	 * On a new focused view it starts a move from wherever the frame is now. On later frames with
	 * the same view it tracks that view's own motion and advances drawRect along the interpolated
	 * path.
	 */
	private void updateRect(View mcurFocus) {
		if (mcurFocus != null) {
			if (mcurFocus != mTargetView) {
				srcFocusView = dstFocusView;
				mTargetView = mcurFocus;
				dstFocusView = mcurFocus;
				// 取目标位置的pixel
				getViewRectRelativeToSelf(mcurFocus, focusViewRect);

				destScreenRect = getScreenRect(mcurFocus);
				initDestScreenRect.set(destScreenRect);
				// srcScreenRect becomes the shared mTempRect object itself.
				srcScreenRect = getScreenRectSelf(drawRect);
				// Starting from the current drawRect lets a new move begin mid-flight without a
				// jump.
				srcRect.set(drawRect);

				desRect.set(focusViewRect);
				initDestRect.set(desRect);

				movingFocusLeft = mcurFocus.getLeft();
				movingFocusTop = mcurFocus.getTop();

				// prepare Animation
				timePassed = 0;
				animStart = (new Date()).getTime();
				timeTotal = animTimeTotal;
				focusViewMovingVelocityX = 0;
				focusViewMovingVelocityY = 0;
				focusViewAccmulateDistanceX = 0;
				focusViewAccmulateDistanceY = 0;

				// Centers at x 200 and 600 give totalDistanceX 400; a zero distance on one axis
				// means the move runs along the other only.
				final int srcCenterX = (desRect.left + desRect.right) / 2;
				final int destCenterX = (srcRect.left + srcRect.right) / 2;
				final int destCenterY = (desRect.top + desRect.bottom) / 2;
				final int srcCenterY = (srcRect.top + srcRect.bottom) / 2;

				totalDistanceX = Math.abs(srcCenterX - destCenterX);
				totalDistanceY = Math.abs(destCenterY - srcCenterY);

				// signal to move
				iskeyEventOver = false;
				removeCallbacks(keyEventOver);
				postDelayed(keyEventOver, 5000);

				AliLogUtil.d(AliSmartViewFocusFrame.class, "focus changed");

				lastMovingTime = animStart;
				initMovingTime = animStart;
				jitter = 0.0f;
				chasingFocusY = false;
				chasingFocusX = false;
				focusMoving = false;
				viewChanged = true;
			} else {
				// chasing

				long curTime = System.currentTimeMillis();
				// Time since the previous frame's pass, used as the divisor for the velocities.
				long movingTimeStep = curTime - lastMovingTime;

				// Expected progress of the move, clamped to 1: 300 ms into a 600 ms move gives
				// 0.5, and distanceX is totalDistanceX times the interpolated value.
				float fraction = (curTime - initMovingTime) * 1.0f / timeTotal;
				fraction = fraction > 1.0f ? 1.0f : fraction;

				Rect destScreenRectRealTime = getScreenRect(mcurFocus);
				getViewRectRelativeToSelf(mcurFocus, focusViewRect);

				float interpolation = mInterpolator.getInterpolation(fraction);

				int distanceX = (int) (totalDistanceX * interpolation);
				int distanceY = (int) (totalDistanceY * interpolation);

				focusViewMovingVelocityX = (int) ((destScreenRectRealTime.left - destScreenRect.left)
						* 50 * 1f / movingTimeStep);
				focusViewMovingVelocityY = (int) ((destScreenRectRealTime.top - destScreenRect.top)
						* 50 * 1f / movingTimeStep);

				// Screen movement of the focused view since the previous frame; destScreenRect is
				// refreshed from the live rect at the end of each pass.
				int ViewMovingDistanceX = destScreenRectRealTime.left
						- destScreenRect.left;
				int ViewMovingDistanceY = destScreenRectRealTime.top
						- destScreenRect.top;

				if (ViewMovingDistanceX != 0) {
					debuglog("ViewMovingDistanceX  = "
							+ destScreenRectRealTime.left + " - "
							+ destScreenRect.left);
				}
				if (ViewMovingDistanceY != 0) {
					debuglog("ViewMovingDistanceY  = "
							+ destScreenRectRealTime.top + " - "
							+ destScreenRect.top);
				}

				lastMovingTime = curTime;

				focusViewAccmulateDistanceX += Math
						.abs(ViewMovingDistanceX);
				focusViewAccmulateDistanceY += Math
						.abs(ViewMovingDistanceY);

				// changing chasingFocusX filed to set the chasing flag

				if (!chasingFocusX
						&& ((mcurFocus != null && getLeftFocusView(mcurFocus) == null) || (srcFocusView != null && getLeftFocusView(srcFocusView) == null))) {

					// Chasing on X starts when the current or previous focused view has no
					// focusable neighbour to its left.
					debuglog("curFocus.getLeftFocusView() == null, changing chasingFocusX to true");
					chasingFocusX = true;
				} else if (focusMoving && (totalDistanceX != 0)
						&& (ViewMovingDistanceX == 0)) {
					// The view moved earlier in this move but stood still on X this frame, so the
					// target follows it from now on.
					debuglog("changing chasingFocusX to true");
					chasingFocusX = true;
					focusMoving = false;
				} else if (!chasingFocusX
						&& (distanceX > 0.05 * totalDistanceX)
						&& (focusViewAccmulateDistanceX  < distanceX)) {
					// totalDistanceX 400 at interpolation 0.5 expects 200, above the 20 px
					// threshold; if the view has moved only 50 px so far, chasing starts.
					debuglog("changing chasingFocusX to true totalDistanceX  = "
							+ totalDistanceX
							+ " focusViewAccmulateDistanceX = "
							+ focusViewAccmulateDistanceX
							+ " expectedDistanceX = "
							+ distanceX);
					chasingFocusX = true;
				}

				// Y chasing needs focusMoving. It starts when the view stands still vertically
				// this frame, or when more than 35% of the distance is due and the view has
				// covered under 95% of the expected amount.
				if (focusMoving && ViewMovingDistanceY == 0) {
					debuglog("changing chasingFocusY to true");
					chasingFocusY = true;
					focusMoving = false;
				} else if (focusMoving && (!chasingFocusY)
						&& (distanceY > 0.35 * totalDistanceY)
						&& (focusViewAccmulateDistanceY < distanceY * 0.95)) {
					debuglog("changing chasingFocusY to true totalDistanceY  = "
							+ totalDistanceY
							+ " focusViewAccmulateDistanceY = "
							+ focusViewAccmulateDistanceY
							+ " expectedDistanceY = "
							+ distanceY);
					chasingFocusY = true;
				}

				// choose how the target rect follows the moving view
				if (totalDistanceY != 0) {
					debuglog("totalDistanceY  = " + totalDistanceY);
				}
				// X takes precedence: the Y branches are reached only when totalDistanceX is 0.
				if ((totalDistanceX != 0) && chasingFocusX) {
					destScreenRect.set(destScreenRectRealTime);
					desRect.set(focusViewRect);
					focusMoving = true;
					debuglog("switch00: focused view is moving X direction Style chasingFocusX");

				} else if ((totalDistanceX != 0) && !chasingFocusX) {
					focusMoving = true;
					
					getViewRectRelativeToSelf(getRootView(), rootViewRect);
					
					
					// Re-centers the target on the frame's current center and keeps its width, so
					// the frame holds its horizontal place: drawRect 100..300 and a 400-wide
					// target give 0..400.
					int centerX = (drawRect.left + drawRect.right) / 2;
					int width = desRect.width();
					desRect.set(centerX - width / 2, desRect.top, centerX + width / 2, desRect.bottom);
					
					destScreenRect.set(destScreenRectRealTime);
					debuglog("switch01:focused view is moving X direction !chasingFocusX");

				} else if (focusMoving && (totalDistanceX != 0)) {
					srcRect.set(drawRect);
					desRect.set(focusViewRect);
					focusMoving = false;
					destScreenRect.set(destScreenRectRealTime);
					debuglog("switch02:focusMoving && totalDistanceX != 0");
				} else if ((totalDistanceY != 0) && chasingFocusY) {
					focusMoving = true;
					destScreenRect.set(destScreenRectRealTime);
					desRect.set(focusViewRect);
					debuglog("switch03:chasingFocusY");
				} else if ((totalDistanceY != 0) && !chasingFocusY) {

					focusMoving = true;

					getViewRectRelativeToSelf(getRootView(), rootViewRect);
					
					// Same hold on Y: the target keeps its height and is centered on the frame's
					// current vertical center.
					int centerY = (drawRect.top + drawRect.bottom) / 2;
					int height = desRect.height();
					desRect.set(desRect.left, centerY - height / 2, desRect.right, centerY + height / 2);
					
					destScreenRect.set(destScreenRectRealTime);
					debuglog("switch04:!chasingFocusY");
				} else if ((totalDistanceX == 0) && (totalDistanceY == 0)) {
					destScreenRect.set(destScreenRectRealTime);
					focusMoving = false;

					timePassed = (new Date()).getTime() - animStart;
					chasingFocusX = false;
					chasingFocusY = false;
				}

				destScreenRect.set(destScreenRectRealTime);
				timePassed = (new Date()).getTime() - animStart;

				double t = (double) timePassed / timeTotal;
				// At the end of the animation time, the frame settles exactly on the view's
				// current bounds, all tracking state is cleared, and the end listener fires. The
				// settling repeats on every later frame, but the listener is called only once per
				// animation.
				if (t >= 1) {
					desRect.set(focusViewRect);
					drawRect.set(desRect);
					srcRect.set(drawRect);
					destScreenRect.set(destScreenRectRealTime);
					focusViewMovingVelocityX = focusViewMovingVelocityY = focusViewAccmulateDistanceX = focusViewAccmulateDistanceY = totalDistanceX = totalDistanceY = 0;
					initMovingTime = 0;

					if (mListner != null && viewChanged)
						mListner.onAnimateEnd();
					focusMoving = false;
					chasingFocusX = chasingFocusY = false;
					debuglog("pp>1:ENDING");
					viewChanged = false;
				} else {
					// Each edge moves separately from srcRect toward desRect, so size changes
					// along with position: left 100 to 500 at interpolated 0.25 gives 200.
					double tt = mInterpolator.getInterpolation((float) t);
					width = desRect.right - desRect.left;
					int d_vl, d_vt, d_vb, d_vr;
					int cur_l, cur_r, cur_t, cur_b;
					d_vl = (int) ((desRect.left - srcRect.left) * tt);
					d_vr = (int) ((desRect.right - srcRect.right) * tt);
					d_vt = (int) ((desRect.top - srcRect.top) * tt);
					d_vb = (int) ((desRect.bottom - srcRect.bottom) * tt);
					cur_l = srcRect.left + d_vl;
					cur_r = srcRect.right + d_vr;
					cur_t = d_vt + srcRect.top;
					cur_b = d_vb + srcRect.bottom;
					drawRect.set(cur_l, cur_t, cur_r, cur_b);
				}
			}
		}
	}

	/**
	 * Uses the view's screen position, while updateRect works in this view's coordinates; the two
	 * agree only when this view's top-left is at the screen origin.
	 */
	public void setFocusRect(View view) {
		if (view != null) {
			View myView = view;
			int[] location = new int[2];
			Rect tempRectF = new Rect(mTempRect);
			myView.getLocationOnScreen(location);
			tempRectF.set(location[0], location[1], location[0]
					+ myView.getWidth(), location[1] + myView.getHeight());
			setFocusRect(tempRectF);
		}
	}

	/**
	 * View drawing calls computeScroll, so each draw schedules another 10 ms later until
	 * iskeyEventOver turns true; this keeps the frame tracking views that move on their own.
	 */
	@Override
	public void computeScroll() {
		if (!iskeyEventOver)
			postInvalidateDelayed(10);
	}

	/**
	 * Starts the pulse at its lowest alpha and aims a first move from the empty drawRect at an
	 * empty desRect. It runs inside the constructor, before any listener can be set.
	 */
	private void startFocus() {
		mAlpha = MinAlpha;
		upAlpha = true;
		srcRect.set(drawRect);
		desRect.set(0,0,0,0);
		timeTotal = animTimeTotal;
		timePassed = 0;
		animStart = (new Date()).getTime();
		isAnimPlaying = true;
		if (mListner != null)
			mListner.onAnimateStart();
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

	/**
	 * Governs only the grow-from-middle effect and the snaps in onDraw; updateRect interpolates
	 * moves either way.
	 */
	public void setAnimOn(boolean isAnimOn) {
		this.isAnimOn = isAnimOn;
	}

	/**
	 * While hidden, onDraw still tracks focus and advances moves, so the frame reappears in its
	 * current place.
	 */
	public void setFocusVisible(boolean visible) {
		isVisablEnable = visible;
		invalidate();
	}

	/**
	 * Built without a Looper argument, so its delayed show and hide run on the looper of the
	 * thread that created this view.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SHOWFOCUS)
				setFocusVisible(true);
			if (msg.what == HIDEFOCUS)
				setFocusVisible(false);

		}
	};
	private View mTargetView;

	/**
	 * 设置显示时间
	 *
	 * @param visible
	 * @param delay
	 *            毫秒
	 */
	public void setFocusVisible(boolean visible, int delay) {
		// Negative delays are clamped to 0. A pending opposite show or hide is cancelled, so it
		// cannot undo this one later.
		if (delay < 0)
			delay = 0;
		if (visible) {

			mhandler.removeMessages(HIDEFOCUS);
			mhandler.sendEmptyMessageDelayed(SHOWFOCUS, delay);
		} else {
			mhandler.removeMessages(SHOWFOCUS);
			mhandler.sendEmptyMessageDelayed(HIDEFOCUS, delay);

		}

	}

	/**
	 * Returns false, so the key is never consumed here; the key only restarts the 5 s redraw
	 * window.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		iskeyEventOver = false;
		removeCallbacks(keyEventOver);
		postDelayed(keyEventOver, 5000);
		return false;
	}

	/**
	 * Restarts the same timer for keys dispatched through this view, then dispatches normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		iskeyEventOver = false;
		removeCallbacks(keyEventOver);
		postDelayed(keyEventOver, 5000);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The listener gets onAnimateEnd once per focus move, when that move's time runs out.
	 */
	public void setAnimateEndListner(OnAnimateEndListner listner_) {
		mListner = listner_;
	}

}
