/*
 * Draws a 3 by 3 grid of white squares that grow and fade in one diagonal at a time, hold, then
 * shrink in the same order, looping while the view keeps drawing. A view built in code adds itself
 * to a floating window through WindowManager when a delayed start message arrives and removes
 * itself on a stop message; a view from XML only changes visibility. Square positions are computed
 * once, on the first draw, from the size, spacing and offsets set before it.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.yunos.magicsquare.sdk.R;

import java.util.ArrayList;

public class AliLoadingView extends View {

	private static final String TAG = "AliLoadingView";

	private WindowManager windowManager;
	private LayoutParams loadingParams;
	/**
	 * The getParent checks keep a repeated start from adding the view twice and a stop from
	 * removing a view that is not attached.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == START_ANIMATION) {
				Log.e(TAG, " START_ANIMATION");
				setVisibility(View.VISIBLE);
				// The XML constructors never set windowManager, so only code-built views reach it
				// through this guard.
				if (!isFromXml && getParent() == null) {
					windowManager.addView(AliLoadingView.this,
							loadingParams);
				}
			} else if (msg.what == STOP_ANIMATION) {
				Log.e(TAG, " STOP_ANIMATION");
				setVisibility(View.INVISIBLE);
				if (!isFromXml && getParent() != null) {
					windowManager.removeView(AliLoadingView.this);
				}
			}
		}
	};

	private Paint mPaint;
	private int mSquareSize = 36, mSpacing = 12;
	/**
	 * Frames between the start of one square and the next: square i begins changing when mFrameCnt
	 * reaches 3 * i.
	 */
	private int mStep = 3;
	private int mFrameCnt = 0;
	private boolean mInited = false;
	private ArrayList<Square> mSquares = new ArrayList<Square>();
	private boolean mReverse = false;
	private boolean isDefaultStyle = true;
	private int mWidth = 128, mHeight = 128;
	private int mLeft, mTop;
	private int widthOffsset = 30, heightOffsset = 60;
	String loadingText;
	Paint textPaint = new Paint();
	float loadingTextSize = 31.0f;
	private boolean isFromXml = false;
	Context mContext;
	protected static final int START_ANIMATION = 0;
	protected static final int STOP_ANIMATION = 1;


	/*
	 * Constructor method for xml definition
	 */
	public AliLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/*
	 * Constructor method for xml definition
	 */
	public AliLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/*
	 * Constructor method for code definition
	 */
	public AliLoadingView(Context context) {
		super(context);
		mContext = context;
		isFromXml = false;
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		loadingText = mContext.getResources().getString(
				R.string.ali_loadingview_text);
		initLoading();
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		loadingText = mContext.getResources().getString(
				R.string.ali_loadingview_text);
		mSpacing = 12;
		mWidth = 128;
		mHeight = 128;
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		isFromXml = true;
		loadingParams = new LayoutParams();
		widthOffsset = 30;
		heightOffsset = 60;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!mInited) {
			initSquares();
		}

		long delay = 0;
		if (!mReverse) {
			for (int i = 0; i < mSquares.size(); i++) {
				Square square = mSquares.get(i);
				// Growth phase: a square whose step is not reached yet stays undrawn at scale 0;
				// others gain 0.1 per frame, about ten frames to full size.
				if (square.scale < 1) {
					if (square.step > mFrameCnt)
						continue;
					square.scale += 0.1f;
					if (square.scale > 1)
						square.scale = 1;
					square.draw(canvas);

					// Once the last square (index 8, step 24) is full, the cycle turns to
					// shrinking, restarts the frame count and holds the full grid 1000 ms before
					// the next frame.
					if (square.scale >= 1 && i == mSquares.size() - 1) {
						mReverse = true;
						mFrameCnt = 0;
						delay = 1000;
					}
				} else {
					square.draw(canvas);
				}
			}
		} else {
			for (int i = 0; i < mSquares.size(); i++) {
				Square square = mSquares.get(i);
				// Shrink phase: squares lose 0.1 per frame in the same step order; when the last
				// reaches 0 the cycle turns back to growing with no pause.
				if (square.scale > 0) {
					if (square.step <= mFrameCnt) {
						square.scale -= 0.1f;
						if (square.scale < 0)
							square.scale = 0;
						if (square.scale <= 0 && i == mSquares.size() - 1) {
							mReverse = false;
							mFrameCnt = 0;
						}
					}
					square.draw(canvas);
				}
			}
		}
		mFrameCnt++;
		if (isDefaultStyle) {
			// With defaults the baseline is 128 + 60 / 2 + 15 = 173, below the grid inside the 188
			// px window.
			canvas.drawText(loadingText, 5, mHeight + heightOffsset/2+15, textPaint);
		}
		
		// Schedules the next frame, so the loop needs no timer; delay is 0 except for the hold
		// after full growth.
		postInvalidateDelayed(delay);
	}

	private void initSquares() {
		Log.e(TAG, " initSquares()");
		mInited = true;
		int width = mWidth;
		int height = mHeight;
		Log.d(TAG, "width=" + width + " height=" + height);
		if (width != height) {
			Log.w(TAG, "loading view width should equal height");
			width = Math.min(width, height);
		}
		// Three squares and two gaps fill the side: (128 - 2 * 12) / 3 = 34 px per square with
		// integer division.
		mSquareSize = (width - mSpacing * 2) / 3;
		Log.d(TAG, "mSpacing=" + mSpacing + " mSquareSize=" + mSquareSize);

		// Cells are ordered by column + row (0, 1, 1, 2, 2, 2, ...), so with steps 0, 3, 6 and so
		// on the wave runs from top-left to bottom-right.
		int[][] points = { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 2, 0 }, { 1, 1 },
				{ 0, 2 }, { 2, 1 }, { 1, 2 }, { 2, 2 } };

		for (int i = 0; i < points.length; i++) {
			Square square = new Square();
			square.step = mStep * i;
			square.scale = 0f;
			// Half a square in, plus square and gap per cell, and x shifted by half of
			// widthOffsset: with defaults cell {2,0} gives 17 + 2 * 46 + 15 = 124.
			square.centerX = mSquareSize / 2 + points[i][0]
					* (mSquareSize + mSpacing) + widthOffsset/2;
			square.centerY = mSquareSize / 2 + points[i][1]
					* (mSquareSize + mSpacing);
			mSquares.add(square);
		}
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(loadingTextSize);
	}

	class Square {
		public RectF bound = new RectF();
		public float scale;
		public float centerX;
		public float centerY;
		public int step;

		/**
		 * Scales the square about its center and sets alpha to 255 * scale, so it fades in as it
		 * grows.
		 */
		public void draw(Canvas canvas) {
			if (scale > 0) {
				canvas.save();
				bound.left = centerX - (mSquareSize * scale) / 2;
				bound.right = centerX + (mSquareSize * scale) / 2;
				bound.top = centerY - (mSquareSize * scale) / 2;
				bound.bottom = centerY + (mSquareSize * scale) / 2;
				mPaint.setAlpha((int) (255 * scale));
				canvas.drawRect(bound, mPaint);
				canvas.restore();
			}
		}
	}

	private void reset() {
		for (int i = 0; i < mSquares.size(); i++) {
			mSquares.get(i).scale = 0;
			mFrameCnt = 0;
			mReverse = false;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Any hide resets the grid, so the next show starts from empty squares in the growth
		// phase.
		if (visibility != VISIBLE) {
			reset();
		}
		super.setVisibility(visibility);
	}

	private void initLoading() {
		Log.e(TAG, " initLoading()");

		windowManager = (WindowManager) mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		loadingParams = new LayoutParams();
		// TYPE_PHONE makes a system-level window; the flags keep it from taking focus or touches,
		// so input goes to the windows beneath.
		loadingParams.type = LayoutParams.TYPE_PHONE;
		loadingParams.format = 1;
		loadingParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCHABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// Default style centers the window and leaves room for the text: 128 + 30 by 128 + 60
		// gives 158 by 188.
		if (isDefaultStyle) {
			widthOffsset = 30;
			heightOffsset = 60;
			loadingParams.gravity = Gravity.CENTER;
			loadingParams.x = 0;
			loadingParams.y = 0;
			loadingParams.width = mWidth + widthOffsset;
			loadingParams.height = mHeight + heightOffsset;
		} else {
			widthOffsset = 0;
			heightOffsset = 0;
			loadingParams.gravity = Gravity.LEFT | Gravity.TOP;
			loadingParams.x = mLeft;
			loadingParams.y = mTop;
			loadingParams.width = mWidth;
			loadingParams.height = mHeight;
		}
	}

	/**
	 * Set width and height , default is
	 * width:128,height:128,offsetX:30,offsetY:60.
	 * 
	 * @param width
	 * @param height
	 * @param spacing
	 */
	public void setWidthAndHeight(int width, int height, int spacing) {
		mWidth = width;
		mSpacing = spacing;
		// Drops the text margin; a width or height of 0 or less makes that window side
		// WRAP_CONTENT.
		widthOffsset = 0;
		heightOffsset = 0;
		if (mWidth <= 0) {
			loadingParams.width = LayoutParams.WRAP_CONTENT;
		} else {
			loadingParams.width = mWidth;
		}
		mHeight = height;
		if (mHeight <= 0) {
			loadingParams.height = LayoutParams.WRAP_CONTENT;
		} else {
			loadingParams.height = mHeight;
		}
	}

	/**
	 * You should not call this interface unless the current loading needs to be
	 * placed in a corner of the view.
	 * 
	 * @param left
	 * @param top
	 */
	public void setLocation(int left, int top) {
		Log.e(TAG, " setLocation()");
		mLeft = left;
		mTop = top;
		isDefaultStyle = false;
		widthOffsset = 0;
		heightOffsset = 0;
		loadingParams.gravity = Gravity.LEFT | Gravity.TOP;
		loadingParams.x = mLeft;
		loadingParams.y = mTop;
	}

	/**
	 * set the loadingview position default,exp: centre
	 */
	public void setDefaultCenter() {
		isDefaultStyle = true;
		loadingParams.gravity = Gravity.CENTER;
		loadingParams.x = 0;
		loadingParams.y = 0;
	}

	/**
	 * start loading animation,default 800ms
	 */
	public void startLoading() {
		// A stop within 800 ms removes this pending start, so the view never appears.
		mhandler.sendEmptyMessageDelayed(START_ANIMATION,800);
	}

	/**
	 * start loading animation
	 * 
	 * @param delay
	 *            :millisecond
	 */
	public void startLoading(int delay) {
		delay = delay <= 0 ? 0 : delay;
		mhandler.sendEmptyMessageDelayed(START_ANIMATION, delay);
	}

	/**
	 * stop loading, default 400ms
	 */
	public void stopLoading() {
		// Clearing pending messages first makes the last call win: a waiting start is dropped and
		// only one stop stays queued.
		mhandler.removeMessages(START_ANIMATION);
		mhandler.removeMessages(STOP_ANIMATION);
		mhandler.sendEmptyMessageDelayed(STOP_ANIMATION, 400);
	}

	/**
	 * stop loading
	 * 
	 * @param delay
	 *            :millisecond
	 */
	public void stopLoading(int delay) {
		delay = delay <= 0 ? 0 : delay;
		mhandler.removeMessages(START_ANIMATION);
		mhandler.removeMessages(STOP_ANIMATION);
		mhandler.sendEmptyMessageDelayed(STOP_ANIMATION, delay);
	}

	public void setText(String text) {
		loadingText = text;
	}

	public void setTextSize(float textSize) {
		loadingTextSize = textSize;
	}

}
