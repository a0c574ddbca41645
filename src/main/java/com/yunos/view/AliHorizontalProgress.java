package com.yunos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Progress bar that draws the background image over the unfilled part and the progress image over
 * the filled part, with optional text centred on top.
 */
public class AliHorizontalProgress extends View {
	private static final String TAG = "AliHorizontalProgress";
	private String mProgressText;
	private Rect currentRect = new Rect();
	private Rect nextRect = new Rect();
	/**
	 * The paints are static, so every instance shares them; init() on any new instance resets
	 * their colours and text size for all.
	 */
	private static Paint currentPaint = new Paint();
	private static Paint nextPaint = new Paint();
	private static Paint curRectPaint = new Paint();
	private static Paint nextRectPaint = new Paint();
	private static Paint textPaint = new Paint();
	private Bitmap image_current;
	private Bitmap image_next;
	private Rect currenSrcRect = new Rect();
	private Rect nextSrcRect = new Rect();
	private Rect textRect = new Rect();
	private Object paint;
	private Context mContext;
	private float interpolatedTime;
	private int mWidth = 0;
	private int mHeight = 0;
	private int maxProgress = 100;
	private boolean isVisablEnable = true;
	private boolean upAlpha = true;
	private boolean isFirstEnter = true;
	int intpolator = 0;
	private Interpolator mInterpolator = null;
	protected static final int START_ANIMATION = 0;
	protected static final int STOP_ANIMATION = 1;
	private int mProgress;
	private int width;

	public interface ISwitchViewIndex {
		public void onPlayViewIndex(int index);
	}

	/**
	 * 图片渐变动画回调
	 * 
	 */
	public interface OnAnimateEndListner {
		public void onAnimateStart();

		public void onAnimateEnd();
	}

	ArrayList<Bitmap> mBitmap = new ArrayList<Bitmap>();

	public AliHorizontalProgress(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public AliHorizontalProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public AliHorizontalProgress(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void setProgressBackground(int id) {
		image_current = BitmapFactory.decodeResource(mContext.getResources(),
				id);
	}

	public void setProgressImage(int id) {
		image_next = BitmapFactory.decodeResource(mContext.getResources(), id);
	}

	private void init() {
		currentPaint.setColor(Color.BLACK);
		nextRectPaint.setColor(Color.RED);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(32);
		textPaint.setAntiAlias(true);
	}

	/**
	 * The bounds are read on the first draw only, so a later size change is not picked up and
	 * setImageWidth/setImageHeight values are replaced by the real size here.
	 */
	protected void onDraw(Canvas canvas) {
		if (isVisablEnable) {
			if (isFirstEnter) {
				isFirstEnter = false;
				mWidth = getWidth();
				mHeight = getHeight();
				currentRect.left = 0;
				currentRect.top = 0;
				currentRect.right = mWidth;
				currentRect.bottom = mHeight;

				nextRect.left = 0;
				nextRect.top = 0;
				nextRect.right = 0;
				nextRect.bottom = 0;
			}
			updateRect();
			drawBitmapCanvas(canvas);
			super.onDraw(canvas);
		}
	}

	private void drawBitmapCanvas(Canvas canvas) {
		// The progress image is cut from its right edge, so the filled part shows the image's
		// rightmost columns. Example: width 200 and fill 50 give source x 150..200.
		nextSrcRect.set(mWidth - nextRect.right, 0, mWidth, mHeight);
		currenSrcRect.set(currentRect.left, 0, mWidth, mHeight);
		if (image_current != null && !image_current.isRecycled()) {
			canvas.drawBitmap(image_current, currenSrcRect, currentRect,
					currentPaint);
		} else {
			canvas.drawRect(currentRect, curRectPaint);
		}
		if (image_next != null && !image_next.isRecycled()) {
			canvas.drawBitmap(image_next, nextSrcRect, nextRect, nextPaint);
		} else {
			canvas.drawRect(nextRect, nextRectPaint);
		}
		if (mProgressText != null) {
			textPaint.getTextBounds(mProgressText, 0, mProgressText.length(),
					textRect);
			// Subtracting the bounds centre centres the glyphs themselves rather than the
			// baseline, since text bounds are measured relative to the baseline.
			int x = (getWidth() / 2) - textRect.centerX();
			int y = (getHeight() / 2) - textRect.centerY();
			canvas.drawText(mProgressText, x, y, textPaint);
		}
	}

	/**
	 * Set the interpolator used to map the progress to the drawn position.
	 * 
	 * @param i
	 *            the interpolator to be used by this progress bar.
	 */
	public void setInterpolator(Interpolator i) {
		mInterpolator = i;
	}

	public Interpolator getInterpolator() {
		return mInterpolator;
	}

	/**
	 * If the interpolator has not been set, we set default to
	 * AccelerateDecelerateInterpolator.
	 */
	protected void ensureInterpolator() {
		if (mInterpolator == null) {
			mInterpolator = new AccelerateDecelerateInterpolator();
		}
	}

	/**
	 * 
	 * Sets the progress of this progress bar to a specific value and
	 * invalidates it.
	 * 
	 * @param value
	 *            the new progress
	 */
	public void setProgress(int value) {
		// Only the local copy is clamped; mProgress keeps the raw value, and updateRect() handles
		// values at or above the maximum.
		mProgress = value;
		if (value > maxProgress) {
			value = maxProgress;
		}
		invalidate();
	}

	private void updateRect() {
		// A maximum of 0 gives an infinite or NaN ratio; infinite counts as full, and NaN falls
		// through to the interpolated branch.
		float value = ((float) (mProgress)) / (maxProgress);
		if (value >= 1.0f) {
			// When full, the background rect collapses to zero height so only the progress image
			// is drawn across the whole width.
			currentRect.set(0, mHeight, mWidth, mHeight);
			nextRect.set(0, 0, mWidth, mHeight);
		} else {
			if (mInterpolator != null) {
				interpolatedTime = mInterpolator.getInterpolation(value);
			} else {
				interpolatedTime = value;
			}
			width = nextRect.right - nextRect.left;
			// The split point is the interpolated fraction of the width. Example: width 300 and
			// progress 40 of 100 with no interpolator put the split at x 120.
			currentRect.set((int) (interpolatedTime * (float) mWidth), 0,
					mWidth, mHeight);
			nextRect.set(0, 0, (int) (interpolatedTime * (float) mWidth),
					mHeight);
		}
	}

	/**
	 * Set the maximum progress of this progress bar. The default
	 * value is 100.
	 * 
	 * @param maxValue
	 *            the new maximum progress
	 */
	public void setMaxProgress(int maxValue) {
		maxProgress = maxValue;
	}

	/**
	 * Set the width of the image.
	 * 
	 * @param width
	 *            of this progress bar
	 */
	public void setImageWidth(int width) {
		mWidth = width;
	}

	/**
	 * Set the height of the image;
	 * 
	 * @param height
	 *            of this progress bar
	 */
	public void setImageHeight(int height) {
		mHeight = height;
	}

	/**
	 * Set the text of the image;
	 * 
	 * @param text
	 *            of this progress bar
	 */
	public void setText(String text) {
		mProgressText = text;
	}

	/**
	 * Return the maximum progress of this progress bar. The default
	 * value is 100.
	 * 
	 * @return the maximum progress of this progress bar
	 */
	public int getMax() {
		return maxProgress;
	}

}
