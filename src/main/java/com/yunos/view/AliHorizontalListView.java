package com.yunos.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Scroller;

import com.yunos.magicsquare.interpolator.AliTweenInterpolator;
import com.yunos.magicsquare.utility.AliLogUtil;

import java.util.Date;

public class AliHorizontalListView extends AliAbsSpinner
		implements
			GestureDetector.OnGestureListener {
	private static final String TAG = "AliHorizontalListView";
	private static final boolean localLOGV = false;
	private static final int MIN_SCROLL_INTERVAL = 150;

	Paint paint = new Paint();
	private Bitmap mLeftMask;
	private Bitmap mRightMask;
	private int mLeftMaskHeight = 0;
	private int mRightMaskHeight = -1;

	/**
	 * Duration in milliseconds from the start of a scroll during which we're
	 * unsure whether the user is scrolling or flinging.
	 */
	private static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;

	/**
	 * Horizontal spacing between items.
	 */
	private int mHorizontalSpacing = 0;

	/**
	 * Vertical spacing between items.
	 */
	private int mVerticalSpacing = 0;

	/**
	 * How long the transition animation should run when a child view changes
	 * position, measured in milliseconds.
	 */
	private int mAnimationDuration = 600;

	/**
	 * Scroller used to flint AliHorizontalListView when user scrolls this
	 * AliHorizontalListView.
	 */
	private FlingRunnable mFlingRunnable = new FlingRunnable();

	/**
	 * Receives scroll state changes of this view.
	 */
	private AbsListView.OnScrollListener mScrollListener;

	/**
	 * Sets mSuppressSelectionChanged = false. This is used to set it to false
	 * in the future. It will also trigger a selection changed.
	 */
	private Runnable mDisableSuppressSelectionChangedRunnable = new Runnable() {
		public void run() {
			mSuppressSelectionChanged = false;
			selectionChanged();
		}
	};

	/**
	 * When fling runnable runs, it resets this to false. Any method along the
	 * path until the end of its run() can set this to true to abort any
	 * remaining fling. For example, if we've reached either the leftmost or
	 * rightmost item, we will set this to true.
	 */
	private boolean mShouldStopFling;

	/**
	 * The currently selected item's child.
	 */
	private View mSelectedChild;

	/**
	 * Whether to continuously callback on the item selected listener during a
	 * fling.
	 */
	private boolean mShouldCallbackDuringFling = true;

	/**
	 * Whether to callback when an item that is not selected is clicked.
	 */
	private boolean mShouldCallbackOnUnselectedItemClick = true;

	/**
	 * Number of rows of items of this AliHorizontalListView.
	 */
	private int mNumRows = 1;

	private int order = 0;
	private int index = 0;

	/**
	 * If true, do not callback to item selected listener.
	 */
	private boolean mSuppressSelectionChanged;

	/**
	 * If true, we have received the "invoke" (center or enter buttons) key down
	 * event. When look for it, we will also check that the key up event was in
	 * fact initiated after the key down (in this AliHorizontalListView). Used in
	 * determining whether the key up should trigger a item selected signal.
	 */
	private boolean mReceivedInvokeKeyDown;

	/**
	 * Position of the item touched on the last down event.
	 */
	private int mDownTouchPosition;

	/**
	 * The view touched on the last down event.
	 */
	private View mDownTouchView;

	/**
	 * Used to remember the item position AliHorizontalListView is scrolling to.
	 */
	private int mPendingTargetPos = -1;

	/**
	 * If true, this onScroll is the first for this user's drag (remember, a
	 * drag sends many onScrolls).
	 */
	private boolean mIsFirstScroll;

	private int mLeftAnchor = -1;
	private int mRightAnchor = 0;
	int mAnchorChildOffset = 0;
	private int mLeftMost;
	private int mRightMost;

	private boolean mFlingToEnd;
	private boolean singleColumnMode;
	private Scroller mParentScroller;

	private AliAdapterView.AdapterContextMenuInfo mContextMenuInfo;

	long mLastScrollTime = 0L;

	public AliHorizontalListView(Context context) {
		this(context, null);
	}

	public AliHorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.galleryStyle);
	}

	public void setLeftMaskHeight(int leftMaskHeight) {
		mLeftMaskHeight = leftMaskHeight;
	}

	public void setTopMost(int leftMost) {
		mLeftMost = leftMost;
	}

	public void setLeftMask(Bitmap leftMask) {
		mLeftMask = leftMask;
	}

	public void setRightMaskHeight(int rightMaskHeight) {
		this.mRightMaskHeight = rightMaskHeight;
	}

	public void setRightMask(Bitmap rightMask) {
		mRightMask = rightMask;
	}

	public Scroller getParentScroller() {
		return mParentScroller;
	}

	public void setParentScroller(Scroller parentScroller) {
		mParentScroller = parentScroller;
	}

	public int getAnchorChildOffset() {
		return mAnchorChildOffset;
	}

	public void setAnchorChildOffset(int anchorOffset) {
		this.mAnchorChildOffset = anchorOffset;
	}

	public boolean isSingleRowMode() {
		return singleColumnMode;
	}

	public void setSingleRowMode(boolean singleRowMode) {
		singleColumnMode = singleRowMode;
	}

	public AliHorizontalListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		mGestureDetector = new GestureDetector(getContext(), this, null, true);
		mGestureDetector.setIsLongpressEnabled(true);
		setFocusable(true);
	}

	/**
	 * Whether or not to callback on any
	 * {@link android.widget.AdapterView.OnItemSelectedListener} while the items
	 * are being flinged. If false, only the final selected item will cause the
	 * callback. If true, all items between the first and the final will cause
	 * callbacks.
	 * 
	 * @param shouldCallback
	 *            Whether or not to callback on the listener while the items are
	 *            being flinged.
	 */
	public void setCallbackDuringFling(boolean shouldCallback) {
		mShouldCallbackDuringFling = shouldCallback;
	}

	/**
	 * Whether or not to callback when an item that is not selected is clicked.
	 * If false, the item will become selected (and re-centered). If true, the
	 * {@link AliAdapterView#getOnItemClickListener()} will get the callback.
	 * 
	 * @param shouldCallback
	 *            Whether or not to callback on the listener when a item that is
	 *            not selected is clicked.
	 * @hide
	 */
	public void setCallbackOnUnselectedItemClick(boolean shouldCallback) {
		mShouldCallbackOnUnselectedItemClick = shouldCallback;
	}

	public void setAnimationDuration(int animationDurationMillis) {
		mAnimationDuration = animationDurationMillis;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		mHorizontalSpacing = horizontalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		mVerticalSpacing = verticalSpacing;
		requestLayout();
	}

	public void setNumColumns(int numRows) {
		mNumRows = numRows;
	}

	private float mUnselectedAlpha;

	public void setUnselectedAlpha(float unselectedAlpha) {
		mUnselectedAlpha = unselectedAlpha;
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation t) {
		t.clear();
		// Every child other than the selected one is drawn at mUnselectedAlpha.
		t.setAlpha(child == mSelectedChild ? 1.0f : mUnselectedAlpha);
		return true;
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		// The scroll bar treats each item as one unit: the extent is 1, the offset is the selected
		// position and the range is the item count.
		return 1;
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return getSelectedItemPosition();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return getCount();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new AliHorizontalListView.LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		mInLayout = true;
		layout(0, false);
		mInLayout = false;
	}

	@Override
	int getChildHeight(View child) {
		return child.getMeasuredHeight();
	}

	void trackMotionScroll(int deltaX) {
		if (getChildCount() == 0) {
			return;
		}
		boolean toLeft = deltaX < 0;

		int limitedDeltaX = getLimitedMotionScrollAmount(toLeft, deltaX);

		// A capped delta means the end of the list was reached, so the running scroll is ended
		// here and the deferred selection callback is delivered.
		if (limitedDeltaX != deltaX) {
			// The above call returned a limited amount, so stop any scrolls/flings
			mFlingRunnable.endFling(false);
			onFinishedMovement();
		}

		// Order matters: the children are moved first, then those that left the bounds are
		// recycled, then the uncovered side is filled. The filling reuses the recycled views,
		// because they are keyed by adapter position.
		offsetChildrenLeftAndRight(limitedDeltaX, toLeft);

		detachOffScreenChildren(toLeft);

		if (toLeft) {
			// If moved left, there will be empty space on the right
			fillToListRight(false);
		} else {
			// Similarly, empty space on the left
			fillToListLeft(false);
		}

		// Clear unused views
		mDataViewRecycler.clear();
		invalidate();

	}

	/**
	 * Returns the maximum amount a item can be scrolled in the current scroll
	 * state for the specified direction.
	 * 
	 * @param toLeft
	 *            True to get the maximum left scroll amount, false to get the
	 *            maximum right scroll amount.
	 */
	int getLimitedMotionScrollAmount(boolean toLeft, int deltaX) {

		// The edge that limits a scroll is the last item when moving left and the first item
		// otherwise. If that item has no child on screen, the delta passes through unchanged.
		int extremeItemPosition = toLeft ? mItemCount - 1 : 0;

		View extremeChild = getChildAt(extremeItemPosition - mFirstPosition);

		if (extremeChild == null) {
			return deltaX;
		}

		int extremeChildCenterLeft = extremeChild.getLeft();
		int extremeChildCenterRight = extremeChild.getRight();
		int galleryLeft = getPaddingLeft();
		int galleryRight = getRightAnchor();

		int returnValue = 0;
		if (toLeft) {
			if (extremeChildCenterRight <= galleryRight) {
				// The extremeChild's right edge is already passed the right
				// scroll edge
				return returnValue;
			}
			// The delta is capped so the last item's right edge stops at the right anchor.
			// Example: right edge 900, anchor 660, deltaX -400 gives max(-240, -400) = -240. An
			// edge already at or past its limit returns 0.
			returnValue = Math.max(galleryRight - extremeChildCenterRight,
					deltaX);
		} else {
			if (extremeChildCenterLeft >= galleryLeft) {
				// The extremeChild's left edge is already passed the left scroll
				// edge
				return returnValue;
			}
			returnValue = Math.min(galleryLeft - extremeChildCenterLeft,
					deltaX);
		}
		Log.d(TAG, "limit amount = " + returnValue + " deltaY = " + deltaX);
		return returnValue;
	}

	/**
	 * Offset the horizontal location of all children of this view by the
	 * specified number of pixels.
	 * 
	 * @param offset
	 *            the number of pixels to offset
	 * @param toLeft
	 *            true if the content will be scrolled to the left, meaning the
	 *            left-most view will be removed; false otherwise
	 */
	private void offsetChildrenLeftAndRight(int offset, boolean toLeft) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(offset);
		}
	}

	/**
	 * @return The center of this Gallery.
	 */
	private int getCenterOfGallery() {
		// Example: width 1000 with left padding 40 and right padding 60 gives 900 / 2 + 40 = 490.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	/**
	 * @return The center of the given view.
	 */
	private static int getCenterOfView(View view) {
		return (view.getLeft() + view.getRight()) / 2;
	}

	protected int getLeftAnchor() {
		return mLeftAnchor;
	}

	protected int getRightAnchor() {
		return mRightAnchor;
	}

	public int setBottomAnchor(int anchor) {
		return mRightAnchor = anchor;
	}

	/**
	 * Detaches children that are off the screen (i.e.: Gallery bounds).
	 * 
	 * @param toLeft
	 *            Whether to remove children from the right or from the left.
	 */
	private void detachOffScreenChildren(boolean toLeft) {
		int numChildren = getChildCount();
		int firstPosition = mFirstPosition;
		int start = 0;
		int count = 0;

		if (toLeft) {
			final int limit = getPaddingLeft();
			for (int i = 0; i < numChildren; i++) {
				View child = getChildAt(i);
				// Children are detached only from the leading run whose right edge is past the
				// left padding. The scan stops at the first visible child, so the removed block is
				// always contiguous.
				if (child.getRight() >= limit) {
					break;
				} else {
					count++;
					mDataViewRecycler.put(firstPosition + i, child);
				}
			}
		} else {
			final int limit = getWidth() - getPaddingRight();
			for (int i = numChildren - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getLeft() <= limit) {
					break;
				} else {
					// For right-side removal, start ends at the lowest detached index, so
					// detachViewsFromParent drops exactly the trailing block.
					start = i;
					count++;
					mDataViewRecycler.put(firstPosition + i, child);
				}
			}
		}
		detachViewsFromParent(start, count);

		// Only a removal from the left changes which adapter position child 0 holds.
		if (toLeft) {
			mFirstPosition += count;
		}

	}

	/**
	 * Scrolls the items so that the selected item is in its 'slot'.
	 */
	private void scrollIntoSlots() {
		Log.d(TAG, "scrollIntoSlots");

		scrollFocusChildToFocusFrame(mSelectedPosition, 200);
		if (null != mScrollListener) {
			mScrollListener.onScrollStateChanged(null,
					AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}

		return;
	}

	private void onFinishedMovement() {
		// Selection callbacks held back during a fling are delivered once here.
		if (mSuppressSelectionChanged) {
			mSuppressSelectionChanged = false;

			// We haven't been callbacking during the fling, so do it now
			super.selectionChanged();
		}
		invalidate();
	}

	@Override
	void selectionChanged() {
		// While suppressed, selection changes are dropped, not queued. onFinishedMovement and the
		// delayed runnable send a single catch-up call instead.
		if (!mSuppressSelectionChanged) {
			super.selectionChanged();
		}
	}

	private class FlingRunnable implements Runnable {
		/**
		 * Tracks the decay of a fling scroll
		 */
		private Scroller mScroller;

		/**
		 * X value reported by mScroller on the previous fling
		 */
		private int mLastFlingX;

		public FlingRunnable() {
			mScroller = new Scroller(getContext(),
					AliTweenInterpolator.SCROLL_INTERPOLATOR);
		}

		private void startCommon() {
			// Remove any pending flings
			removeCallbacks(this);
		}

		/**
		 * A zero velocity sends no state change to the scroll listener.
		 */
		public void startUsingVelocity(int initialVelocity) {
			if (initialVelocity == 0)
				return;

			startCommon();

			int initialX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
			mLastFlingX = initialX;
			mScroller.fling(initialX, 0, initialVelocity, 0, 0,
					Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			post(this);
			if (null != mScrollListener) {
				mScrollListener.onScrollStateChanged(null,
						AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			}
		}

		public void startUsingDistance(int distance, int durationMillis) {
			if (distance == 0)
				return;

			startCommon();

			mLastFlingX = 0;
			// The scroller runs x from 0 to -distance, and run() uses mLastFlingX - x as each
			// frame's delta. The deltas therefore add up to +distance. Example: a distance of 300
			// shifts the children 300 px to the right over durationMillis.
			mScroller.startScroll(0, 0, -distance, 0, durationMillis);
			post(this);
			if (null != mScrollListener) {
				mScrollListener.onScrollStateChanged(null,
						AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
		}

		/**
		 * Unlike endFling, this also cancels any frame already posted.
		 */
		public void stop(boolean scrollIntoSlots) {
			mPendingTargetPos = -1;
			removeCallbacks(this);
			endFling(scrollIntoSlots);
		}

		/**
		 * Force-finishing leaves the children where the last frame put them. Off-screen children
		 * on both sides are then recycled, and the selection is re-applied to the child now at
		 * that position.
		 */
		private void endFling(boolean scrollIntoSlots) {
			mPendingTargetPos = -1;
			/*
			 * Force the scroller's status to finished (without setting its
			 * position to the end)
			 */
			mScroller.forceFinished(true);

			if (null != mScrollListener) {
				mScrollListener.onScrollStateChanged(null,
						AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
			detachOffScreenChildren(false);
			detachOffScreenChildren(true);
			setSelectedPositionInt(mSelectedPosition);

			if (scrollIntoSlots) {
				scrollIntoSlots();
			}

		}

		public void run() {

			// With no items there is nothing to move, so the scroll ends and settles straight
			// away.
			if (mItemCount == 0) {
				endFling(true);
				return;
			}

			mShouldStopFling = false;
			final Scroller scroller = mScroller;
			final boolean more = scroller.computeScrollOffset();
			final int x = scroller.getCurrX();

			// Flip sign to convert finger direction to list items direction
			int delta = mLastFlingX - x;

			// Pretend that each frame of a fling scroll is a touch scroll
			if (delta > 0) {
				// Moving towards the left. Use leftmost child.
				mDownTouchPosition = mFirstPosition;

				// Don't fling more than 1 screen
				delta = Math.min(getWidth() - getPaddingLeft()
						- getPaddingRight(), delta);
			} else {
				// Moving towards the right. Use rightmost child.
				mDownTouchPosition = mFirstPosition + getChildCount() - 1;
				// Don't fling more than 1 screen
				delta = Math.max(-(getWidth() - getPaddingRight() - getPaddingLeft()),
						delta);
			}

			trackMotionScroll(delta);

			// Frames keep reposting until the scroller finishes or a fill reaches the end of the
			// data and sets mShouldStopFling.
			if (more && !mShouldStopFling) {
				mLastFlingX = x;
				post(this);
			} else {
				/*
				 * Do final cleanup if this is called without a previous call to
				 * stop.
				 */
				endFling(false);
			}

		}
	}

	/**
	 * Lays out the children again, starting from the selected position. Does
	 * nothing while children are still attached.
	 */
	@Override
	void layout(int delta, boolean animate) {
		Log.d(TAG, "layout");
		boolean haveFocus = hasFocus();

		if (mDataChanged) {
			handleDataChanged();
			mDataChanged = false;
			mNeedSync = false;
		}

		int childRight = 0;

		if (mItemCount == 0) {
			resetList();
			return;
		}

		// A full relayout happens only after every child has been detached.
		if (getChildCount() > 0) {
			Log.d(TAG, "mScroller not finish ,layout exit");
			return;
		}

		// Adding and then removing a child at position 0 still runs setUpChild, so on the first
		// layout the anchors get set from that child's width before any real filling happens.
		View makeAndAddView = makeAndAddView(0, 0, 0, true);
		childRight = getPaddingLeft();

		removeView(makeAndAddView);

		// The left edge of the selected child is read before the children are recycled and
		// detached below.
		if (mSelectedPosition >= 0) {
			View selChild = getChildAt(mSelectedPosition - mFirstPosition);
			if (selChild != null) {
				childRight = selChild.getLeft();
			}
		} else {
			if (mNextSelectedPosition >= 0) {
				setSelectedPositionInt(mNextSelectedPosition);
			}

		}

		recycleAllViews();

		detachAllViewsFromParent();

		mRightMost = 0;
		mLeftMost = 0;
		// The rebuild starts at the selected position. Filling right places it first, and filling
		// left then adds items before it.
		mFirstPosition = mSelectedPosition;
		Log.d(TAG, "in layout makeAndAddView childrenTop=" + childRight);
		fillToListRight(true);
		fillToListLeft(true);
		// Flush any cached views that did not get reused above
		mDataViewRecycler.clear();

		invalidate();

		checkSelectionChanged();

		mDataChanged = false;
		mNeedSync = false;
		setNextSelectedPositionInt(mSelectedPosition);

		if (haveFocus)
			setSelectedPositionInt(mSelectedPosition);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mDataViewRecycler.clear();
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 100;
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		return 100;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int count = 0;
		// The children are drawn into a separate layer, so the DST_IN masks fade only what the
		// list drew, then restoreToCount composites the result.
		if (mLeftMask != null || mRightMask != null) {
			count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
					Canvas.ALL_SAVE_FLAG);
			// DST_IN keeps the drawn pixels in proportion to the mask's alpha.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
		super.dispatchDraw(canvas);
		if (mLeftMask != null) {
			int bottom = mLeftMaskHeight;
			canvas.drawBitmap(mLeftMask, 0, bottom, paint);
		}
		if (mRightMask != null) {
			int bottom = mRightMaskHeight;
			canvas.drawBitmap(mRightMask, 0, bottom, paint);
		}
		if (mLeftMask != null || mRightMask != null) {
			canvas.restoreToCount(count);
		}
	}

	public Bitmap getBitmapFromResources(int rid) {
		Resources r = getContext().getResources();
		Bitmap bmp = BitmapFactory.decodeResource(r, rid);
		return bmp;
	}

	/**
	 * Fills the list towards the left edge, adding children before the first
	 * one.
	 */
	private void fillToListLeft(boolean deltaY) {
		// Set state for initial iteration
		int horizontalSpacing = mHorizontalSpacing;
		int rightMost = mSpinnerPadding.left + horizontalSpacing / 2;
		int numRows = singleColumnMode ? 1 : mNumRows;
		int curPosition;
		int curRight;

		View prevIterationView = getChildAt(0);

		if (null != prevIterationView) {
			curPosition = mFirstPosition - 1;
			// Positions fill columns top to bottom. Going left, a position whose row is numRows -
			// 1 begins a new column to the left of the current one. Any other row shares the right
			// edge of the child beside it. Example with 3 rows: position 5 goes in a new column,
			// position 4 stays in column 1.
			if (curPosition % numRows == numRows - 1) {
				curRight = prevIterationView.getLeft() - horizontalSpacing;
			} else {
				curRight = prevIterationView.getRight(); // next position x
			}
		} else {
			curPosition = 0;
			curRight = getRight() - getLeft() - mSpinnerPadding.bottom;
			mShouldStopFling = true;
		}

		while (curRight > rightMost && curPosition >= 0) {
			View child = makeAndAddView(curPosition, curPosition
					- mSelectedPosition, curRight, false);// item view
			mFirstPosition = curPosition;

			if (mPendingTargetPos != -1
					&& mFlingToEnd
					&& (curPosition % mNumRows == mPrevSelectedPosition
							% mNumRows)) {
				Log.d(TAG, "sel curPosition" + curPosition);
			}

			updateSelectedItemMetadata();

			curPosition--;
			if (curPosition % numRows == numRows - 1) {
				curRight = child.getLeft() - horizontalSpacing;
			}

		}
	}

	/**
	 * Fills the list towards the right edge, adding children after the last
	 * one.
	 */
	private void fillToListRight(boolean deltaY) {
		// Set state for initial iteration
		int horizontalSpacing = mHorizontalSpacing;
		// Half the spacing is kept clear at the right edge.
		int rightEdge = getRight() - getLeft() - getPaddingRight()
				- horizontalSpacing / 2;
		int numRows = singleColumnMode ? 1 : mNumRows;
		int childCount = getChildCount();
		int itemCount = mItemCount;

		int curPosition;
		int curLeft;

		View prevIterationView = getChildAt(childCount - 1);

		if (null != prevIterationView) {
			// A new column starts right of the last child, otherwise
			// continue in its column
			curPosition = childCount + mFirstPosition;
			// Going right, row 0 begins a new column placed spacing px past the last child.
			// Example with 2 rows: positions 0 and 1 share a left edge, and position 2 starts at
			// right + spacing.
			if (curPosition % numRows == 0) {
				curLeft = prevIterationView.getRight() + horizontalSpacing;
			} else {
				curLeft = prevIterationView.getLeft(); // next position x
			}
		} else {
			// dataset changed, left is padding
			curPosition = mFirstPosition;
			mFirstPosition = curPosition;
			curLeft = getPaddingLeft();
			mShouldStopFling = true;
		}

		while (curLeft < rightEdge && curPosition < itemCount) {
			View child = makeAndAddView(curPosition, curPosition
					- mSelectedPosition, curLeft, true);// item view
			if (mPendingTargetPos != -1
					&& mFlingToEnd
					&& (curPosition % mNumRows == mPrevSelectedPosition
							% mNumRows)) {
				Log.d(TAG, "sel curPosition" + curPosition);
			}

			updateSelectedItemMetadata();
			curPosition++;

			if (curPosition % numRows == 0) {
				// we change column, start right of this child
				curLeft = child.getRight() + horizontalSpacing;
			}
		}
	}

	/**
	 * Obtain the view and add it to our list of children. The view is taken
	 * from the recycler if possible, otherwise made fresh by the adapter.
	 * 
	 * @param position
	 *            Logical position in the list
	 * @param deltaY
	 *            Distance from the selected position; 0 means selected
	 * @param edge
	 *            Left edge if flow is true, right edge otherwise
	 * @param flow
	 *            If flow is true, align left edge to edge. If false, align
	 *            right edge to edge.
	 * @return View that was added
	 */
	private View makeAndAddView(int position, int deltaY, int edge,
			boolean flow) {
		View child = null;
		// Recycled views are looked up only while the data is unchanged. After a data change, a
		// cached view at a position may belong to a different item.
		if (!mDataChanged) {
			// Try to use an exsiting view for this position
			Log.d(TAG, "try to find cached view at " + position);
			child = mDataViewRecycler.get(position);
			if (child != null) {
				Log.d(TAG, "found cached view at " + position);

				int childLeft = child.getLeft();

				// The extents are widened only for recycled views, whose old left edge is known
				// before setUpChild moves them.
				mRightMost = Math.max(mRightMost, childLeft
						+ child.getMeasuredWidth());
				mLeftMost = Math.min(mLeftMost, childLeft);
				// Found it in the cache, just place it in the final place
				setUpChild(position, child, deltaY, edge, flow);

				return child;
			}
		}

		// Make a new view for this position
		Log.d(TAG, "get new View at " + position);
		child = mAdapter.getView(position, null, this);

		setUpChild(position, child, deltaY, edge, flow);

		return child;
	}

	/**
	 * Helper for makeAndAddView to set the position of a view and fill out its
	 * layout paramters.
	 * 
	 * @param position
	 *            Logical position in the list
	 * @param child
	 *            The view to position
	 * @param deltaY
	 *            Distance from the selected position; 0 means selected
	 * @param edge
	 *            Left edge if flow is true, right edge otherwise
	 * @param flow
	 *            If flow is true, align left edge to edge. If false, align
	 *            right edge to edge.
	 */
	private void setUpChild(int position, View child, int deltaY, int edge,
			boolean flow) {

		// Respect layout params that are already in the view. Otherwise make
		// some up...
		LayoutParams p = (LayoutParams) child.getLayoutParams();
		if (p == null) {
			p = (LayoutParams) generateDefaultLayoutParams();
		}

		int index = -1;

		// New children are appended when filling right and prepended when filling left. This keeps
		// child i at adapter position mFirstPosition + i, which every getChildAt(position -
		// mFirstPosition) lookup relies on.
		if (flow) {// append at the end when flowing to the right
			index = -1;
		} else {
			index = 0;
		}

		addViewInLayout(child, index, p);

		// A child is marked selected exactly when its position equals mSelectedPosition.
		boolean isSelected = (deltaY == 0 ? true : false);
		child.setSelected(isSelected);

		int childHeightSpec = ViewGroup.getChildMeasureSpec(
				mHeightMeasureSpec,
				mSpinnerPadding.top + mSpinnerPadding.bottom
						+ mVerticalSpacing, p.height);

		int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec,
				mSpinnerPadding.left + mSpinnerPadding.right, p.width);

		// Measure child
		child.measure(childWidthSpec, childHeightSpec);

		// The top depends on the row of this item within its column
		int childTop = calculateTop(position, child, true);
		int childBottom = childTop + child.getMeasuredHeight();

		int width = child.getMeasuredWidth();
		int childLeft;
		int childRight;

		if (flow) {// from left to right
			childLeft = edge;
			childRight = edge + width;
		} else {
			// fill to left, edge is the right of this child
			childLeft = edge - width;
			childRight = edge;
		}
		if (mLeftAnchor == -1) {
			// The anchors are computed only once, from the first child ever set up, because
			// mLeftAnchor starts at -1. Example: width 200, spacing 20, offset 1 gives a left
			// anchor of 220 and a right anchor of 220 + 440 = 660, which is then capped at the
			// width minus the right padding. Children of other widths do not change them.
			mLeftAnchor = (width + mHorizontalSpacing) * mAnchorChildOffset;
			mRightAnchor = mLeftAnchor + (width + mHorizontalSpacing) * 2;
			// The right anchor never goes past the inner right edge of this view.
			mRightAnchor = mRightAnchor > getWidth() - getPaddingRight()?
					getWidth() - getPaddingRight() : mRightAnchor;
		}

		// z-order is done in getChildDrawingOrder
		child.layout(childLeft, childTop, childRight, childBottom);
		child.setFocusable(true);
	}

	private int calculateTop(int position, View child, boolean duringLayout) {
		int myHeight = duringLayout ?
				getMeasuredHeight() : getHeight();
		// During layout, only measured sizes are valid yet.
		int childHeight = duringLayout ? child.getMeasuredHeight(): child.getHeight();
		int numRows = singleColumnMode ? 1 : mNumRows;
		// vertical space left over after all rows and their spacing
		int heightSize = myHeight - mSpinnerPadding.bottom - mSpinnerPadding.top - (childHeight) * numRows
				- mVerticalSpacing * (numRows - 1);
		// The rows are centred vertically in the space left over. Example: height 600, top and
		// bottom padding 20 each, child 120, 3 rows, spacing 10 gives 600 - 40 - 360 - 20 = 180
		// spare and a topLine of 20 + 90 = 110. Position 4 is row 1, so its top is 110 + 130 =
		// 240.
		int topLine = mSpinnerPadding.top + (heightSize / 2);

		int childTop = topLine + (childHeight + mVerticalSpacing)
				* (position % numRows);

		Log.d(TAG, "calculateTop pos, " + position + " childTop = " + childTop);

		return childTop;
	}

	private GestureDetector mGestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		mGestureDetector.onTouchEvent(event);

		if (action == MotionEvent.ACTION_UP) {
			onUp();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			onCancel();
		}

		// Every touch event is consumed, even when the gesture detector ignored it.
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		if (mDownTouchPosition >= 0) {
			// Pass the touch to the child, which will scroll this
			// AliHorizontalListView
			scrollToChild(mDownTouchPosition - mFirstPosition);

			// Clicked a child
			if (mShouldCallbackOnUnselectedItemClick
					|| mDownTouchPosition == mSelectedPosition) {
				performItemClick(mDownTouchView, mDownTouchPosition,
						mAdapter.getItemId(mDownTouchPosition));

			}

			return true;
		}

		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The pending re-enable is cancelled so it cannot clear suppression in the middle of a
		// fling.
		if (!mShouldCallbackDuringFling) {
			// We want to suppress selection changes

			// Remove any future code to set mSuppressSelectionChanged = false
			removeCallbacks(mDisableSuppressSelectionChangedRunnable);

			// This will get reset once we scroll into slots
			if (!mSuppressSelectionChanged)
				mSuppressSelectionChanged = true;
		}

		// Fling the gallery!
		mFlingRunnable.startUsingVelocity((int) -velocityX);
		if (null != mScrollListener) {
			mScrollListener.onScrollStateChanged(null,
					AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		}
		return true;
	}

	/**
	 * Scrolls AliHorizontalListView horizontally.
	 * 
	 * @return always true
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Disallow parent scroll view to scroll in the same direction.
		getParent().requestDisallowInterceptTouchEvent(true);

		if (!mShouldCallbackDuringFling) {
			if (mIsFirstScroll) {
				/*
				 * We're not notifying the client of selection changes during
				 * the fling, and this scroll could possibly be a fling. Don't
				 * do selection changes until we're sure it is not a fling.
				 */
				if (!mSuppressSelectionChanged)
					mSuppressSelectionChanged = true;
				// If no fling follows within SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT ms, the
				// suppression is lifted and one selectionChanged is sent.
				postDelayed(mDisableSuppressSelectionChangedRunnable,
						SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);

				if (null != mScrollListener) {
					mScrollListener.onScrollStateChanged(null,
							AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				}
			}
		} else {
			if (mSuppressSelectionChanged)
				mSuppressSelectionChanged = false;
		}

		// Track the motion
		trackMotionScroll((int) distanceX * (-1));

		mIsFirstScroll = false;
		return true;
	}

	public boolean onDown(MotionEvent e) {
		// Kill any existing fling/scroll
		mFlingRunnable.stop(false);

		// Get the item's view that was touched
		mDownTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());

		// A non-negative touch position is assumed to have a child on screen.
		if (mDownTouchPosition >= 0) {
			mDownTouchView = getChildAt(mDownTouchPosition - mFirstPosition);
			mDownTouchView.setPressed(true);
		}

		// Must return true to get matching events
		mIsFirstScroll = true;

		// disable layoutransition while scrolling.
		setLayoutTransition(null);

		return true;
	}

	void onUp() {
		dispatchUnpress();
	}

	void onCancel() {
	    onUp();
	}

	public void onLongPress(MotionEvent e) {
		if (mDownTouchPosition < 0) {
			return;
		}

		long id = getItemIdAtPosition(mDownTouchPosition);
		dispatchLongPress(mDownTouchView, mDownTouchPosition, id);
	}

	public void onShowPress(MotionEvent e) {
	}

	private void dispatchPress(View child) {

		if (child != null) {
			child.setPressed(true);
		}

		setPressed(true);
	}

	private void dispatchUnpress() {

		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).setPressed(false);
		}

		setPressed(false);
	}

	/**
	 * The selected state from the parent is kept away from the children, because it is tracked per
	 * child from mSelectedPosition.
	 */
	@Override
	public void dispatchSetSelected(boolean selected) {
		/*
		 * We don't want to pass the selected state given from its parent to its
		 * children.
		 */
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// Show the pressed state on the selected child
		if (mSelectedChild != null) {
			// Only the selected child shows this view's pressed state.
			mSelectedChild.setPressed(pressed);
		}
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return mContextMenuInfo;
	}

	@Override
	public boolean showContextMenuForChild(View originalView) {
		final int longPressPosition = getPositionForView(originalView);
		if (longPressPosition < 0) {
			return false;
		}

		final long longPressId = mAdapter.getItemId(longPressPosition);
		return dispatchLongPress(originalView, longPressPosition, longPressId);
	}

	@Override
	public boolean showContextMenu() {
		if (isPressed() && mSelectedPosition >= 0) {
			int index = mSelectedPosition - mFirstPosition;
			View v = getChildAt(index);
			return dispatchLongPress(v, mSelectedPosition, mSelectedRowId);
		}

		return false;
	}

	/**
	 * The menu info is stored first, because the context menu reads it back through
	 * getContextMenuInfo.
	 */
	private boolean dispatchLongPress(View view, int position, long id) {
		mContextMenuInfo = new AliAdapterView.AdapterContextMenuInfo(view, position,
				id);
		return super.showContextMenuForChild(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Navigation and invoke keys are handled by this view directly
		boolean ret = false;
		int keyCode = event.getKeyCode();

		// Without focus the event is not handled at all, not even by the superclass.
		if (!hasFocus()) {
		    return ret;
		}

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Navigation and invoke keys go straight to this view's onKeyDown/onKeyUp instead
				// of the superclass's dispatch.
				ret = event.dispatch(this);
				break;
			default:
				ret = super.dispatchKeyEvent(event);
				break;
		}

		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!hasFocus()) {
		    return false;
		}
		boolean handled = false;

		int repeatCount = event.getRepeatCount();
		// This is at least 1, even for the first press.
		int repeated_cnt = repeatCount > 0 ?  repeatCount : 1;

		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			// These keys leave handled false and never reach the superclass.
			case 181: {
				break;
			}

			case KeyEvent.KEYCODE_DPAD_LEFT: {
				// At the first item the key is consumed without moving, so it is not passed on to
				// other handlers.
				if (mSelectedPosition == 0) {
					return true;
				}
				if (moveLeft(repeated_cnt)) {
					playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
				}
				handled = true;
				break;
			}

			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if (mSelectedPosition == getCount() - 1) {
					return true;
				}
				if (moveRight(repeated_cnt)) {
					playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
				}
				handled = true;
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				// Up and down only move within the current column. Example with 3 rows: from
				// position 3, nextPos 2 is in column 0, so the selection stays. The key is still
				// reported as handled.
				if (mNumRows > 1) {
					int nextPos = mSelectedPosition - 1;
					nextPos = (nextPos >= 0) ? nextPos : 0;
					if (nextPos / mNumRows == mSelectedPosition / mNumRows) {
						setSelectedPositionInt(nextPos);
					}
					handled = true;
				}
				break;
			}

			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (mNumRows > 1) {
					int nextPos = mSelectedPosition + 1;
					nextPos = (nextPos < getCount()) ? nextPos : getCount() - 1;
					if (nextPos / mNumRows == mSelectedPosition / mNumRows) {
						setSelectedPositionInt(nextPos);
					}
					handled = true;
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: {
				// Key up triggers a click only if the matching key down was seen here. This stops
				// a press that began elsewhere from clicking an item.
				mReceivedInvokeKeyDown = true;
				// fallthrough to default handling
			}

			default: {
				handled = super.onKeyDown(keyCode, event);
				break;
			}
		}

		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: {
				if (mReceivedInvokeKeyDown) {
					if (mItemCount > 0) {
						dispatchPress(mSelectedChild);

						// The pressed state is cleared after the platform's pressed-state
						// duration, so the press stays visible briefly.
						postDelayed(new Runnable() {
							public void run() {
								dispatchUnpress();
							}
						}, ViewConfiguration.getPressedStateDuration());

						int selectedIndex = mSelectedPosition - mFirstPosition;
						performItemClick(getChildAt(selectedIndex),
								mSelectedPosition,
								mAdapter.getItemId(mSelectedPosition));
					}
				}

				// Clear the flag
				mReceivedInvokeKeyDown = false;

				handled = true;
				break;
			}

			default:
				handled = super.onKeyUp(keyCode, event);
				break;
		}
		return handled;
	}

	boolean moveRight(int repeat_cnt) {
		// One step right is one column, which is mNumRows positions, clamped to the last item.
		// Example: 2 rows, 7 items, selected 5 gives 7, clamped to 6.
		int targetItem = mSelectedPosition + mNumRows;
		targetItem = (targetItem < getCount()) ? targetItem : getCount() - 1;

		return scrollFocusChildToFocusFrame(targetItem, mAnimationDuration);

	}

	boolean moveLeft(int repeat_cnt) {
		int targetItem = mSelectedPosition - mNumRows;
		targetItem = (targetItem >= 0) ? targetItem : 0;

		return scrollFocusChildToFocusFrame(targetItem, mAnimationDuration);
	}

	/**
	 * Scrolls to the specified view. It will be scrolled horizontally to center
	 * of this AliHorizontalListView.
	 * 
	 * @param pos
	 *            The position to scroll
	 * @return true if scrolled success, otherwise false
	 */
	private boolean scrollToChild(int pos) {
		View child = getChildAt(pos);
		int distance;

		if (child != null) {
			// A positive distance moves the children right, which brings a child left of centre to
			// the centre.
			distance = getCenterOfGallery() - getCenterOfView(child);
			mFlingRunnable.startUsingDistance(distance, mAnimationDuration);
			return true;
		}
		return false;
	}

	/**
	 * Scrolls so that the left edge of the item at the given position lines up
	 * with the left anchor, limited by the list bounds, and selects it.
	 * 
	 * @param targetPostion
	 *            The item position to scroll to
	 * @param durationMillis
	 *            Duration of the scroll
	 * @return always true
	 */
	private boolean scrollFocusChildToFocusFrame(int targetPostion, int durationMillis) {

		// A new request is dropped if the current scroll is still running and fewer than
		// MIN_SCROLL_INTERVAL ms have passed since mLastScrollTime.
		long timeStamp = new Date().getTime();
		if (!mFlingRunnable.mScroller.isFinished()
				&& timeStamp - mLastScrollTime < MIN_SCROLL_INTERVAL) {
			return true;
		}

		AliLogUtil.d(AliHorizontalListView.class, "scrollFocusChildToFocusFrame");
		if (targetPostion < 0)
			targetPostion = 0;
		if (targetPostion >= getCount())
			targetPostion = getCount() - 1;

		int distance;
		int focusLeft = getLeftAnchor();

		View targetChild = getChildAt(targetPostion
				- mFirstPosition);
		if (targetChild == null) {
			Log.d(TAG, "targetChild is null");
			// The target has no child on screen, so its left edge is estimated one column width
			// per column beyond the last visible one. Example: anchor 220, last child left 800,
			// last visible 9, target 13, 2 rows, width 200, spacing 20 gives 220 - (800 + 2 * 220)
			// = -1020.
			if (targetPostion > getLastVisiblePosition()) {
				// last <- target
				int lastChildLeft = getChildAt(getChildCount() - 1).getLeft();
				distance = focusLeft
						- (lastChildLeft + (targetPostion / mNumRows - getLastVisiblePosition()
								/ mNumRows)
								* (getChildAt(0).getWidth() + mHorizontalSpacing));
				Log.d(TAG, "targetPos > getLastVisiblePosition()");
			} else {// target lies before the first child
				// This is the mirror estimate, counting columns back from the first child.
				int firstChildLeft = getChildAt(0).getLeft();
				distance = focusLeft
						- (firstChildLeft - (mFirstPosition / mNumRows - targetPostion
								/ mNumRows) * (getChildAt(0).getWidth() + mHorizontalSpacing));
				Log.d(TAG, "targetPos < mFirstPosition");
			}
		} else {
			int centerOfStartView = targetChild.getLeft();
			distance = focusLeft - centerOfStartView;
		}

		// the border can restrict scroll
		
		int currentDistance = getLimitedMotionScrollAmount(distance < 0 ? true : false, distance);
		Log.d(TAG, "scrollToPosition distance = " + currentDistance);

		mFlingRunnable.startUsingDistance(currentDistance, durationMillis);

		// The selection moves at once, before the scroll animation finishes.
		setSelectedPositionInt(targetPostion);
		return true;
	}

	@Override
	public void setSelectedPositionInt(int position) {
		Log.d(TAG, "setSelectedPositionInt" + position);
		super.setSelectedPositionInt(position);

		// Updates any metadata we keep about the selected item.
		mNextSelectedPosition = position;
		updateSelectedItemMetadata();

		View newSelectedView = getChildAt(mSelectedPosition - mFirstPosition);

		if (null == newSelectedView) {
		}
	}

	public Rect getScreenRect(View view) {
		Rect rect = new Rect();
		if (view != null) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			rect.set(location[0], location[1], location[0] + view.getWidth(),
					location[1] + view.getHeight());
		}
		return rect;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		Log.d(TAG, "getChildDrawingOrder:i = " + i);

		order = i;
		// The selected child swaps drawing slots with the last child, so it is drawn on top.
		// Example: 5 children with the selected one at index 2: slot 2 returns 4 and slot 4
		// returns 2. All other slots keep their own index.
		index = Math.abs((mSelectedPosition - mFirstPosition) % childCount);
		Log.d(TAG, "getChildDrawingOrder:index = " + index);

		if (i == index) {
			order = childCount - 1;
		} else if (i == childCount - 1) {
			order = index;
		}

		return order;
	}

	/**
	 * Whenever the currently selected position or the item at the current
	 * position changes, try to update the corresponding view so that focus is
	 * indicated.
	 */
	private void updateSelectedItemMetadata() {

		// While the selected position has no child, the next selected position is tried. If
		// neither has a child, the focus is left alone.
		View child = getChildAt(mSelectedPosition - mFirstPosition);
		if (child == null) {
			child = getChildAt(mNextSelectedPosition - mFirstPosition);
			if (child == null) {
				Log.d(TAG, "no focus change, exit.");
				return;
			}
		}

		mSelectedChild = child;
		// Focus is requested only when the child lacks it, which avoids repeated focus-change
		// callbacks during fills.
		if (!child.hasFocus()) {
			child.setSelected(true);
			child.setFocusable(true);
			child.requestFocus();
			Log.d(TAG, "child "+child+" requestFocus");
		}
		Log.d(TAG, "child "+child+"has focus");
		
	}

	private int mGravity;

	public void setGravity(final int gravity) {
		// A relayout is requested only when the gravity actually changes.
		if (mGravity != gravity) {
			mGravity = gravity;
			requestLayout();
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		Log.d(TAG, "onFocusChanged");
		
		if (gainFocus) {

			// Regaining focus re-applies the selection, so focus passes to the selected child.
			setSelectedPositionInt(mSelectedPosition);
		}

	}
	
	

	@Override
	public void requestChildFocus(View child, View focused) {
		Log.d(TAG, "requestChildFocus");
		super.requestChildFocus(child, focused);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		AliLogUtil.d(AliHorizontalListView.class,
				"requestFocus(int direction, Rect previouslyFocusedRect");

		return super.requestFocus(direction, previouslyFocusedRect);
	}
	
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}
	
	@Override
	public void requestLayout() {
		// Layout requests are ignored while a LayoutTransition is set. onDown clears the
		// transition, which lets layout happen again.
		if (getLayoutTransition() == null) {
		    super.requestLayout();
		}

	}

	/**
     * Per-child layout information associated with AliHorizontalListView.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
