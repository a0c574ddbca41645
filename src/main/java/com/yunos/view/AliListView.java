/*
 * Shows adapter items in a vertically scrolling grid of mNumColums columns, or one column per row
 * in single-row mode, and keeps the selected row lined up with a top anchor. Every movement goes
 * through trackMotionScroll. It shifts the children, moves rows that leave the view into
 * mDataViewRecycler, and fills the gaps with fillToGalleryTop or fillToGalleryBottom, which call
 * makeAndAddView and setUpChild. D-pad keys call moveUp, moveDown, moveNext or movePrevious. These
 * call scrollFocusChildToFocusFrame, which computes a distance to the anchor, limits it with
 * getLimitedMotionScrollAmount, and starts FlingRunnable. FlingRunnable's Scroller is stepped by
 * runnables posted to the view. Touch input arrives through the GestureDetector callbacks.
 * setSelectedPositionInt moves focus to the selected child and reports its screen rectangle once
 * the scroller has finished.
 */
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
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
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

import com.yunos.magicsquare.interpolator.AliTweenInterpolator;
import com.yunos.magicsquare.utility.AliLogUtil;

import java.util.Date;

/**
 * Implements OnGestureListener so the GestureDetector built in the constructor calls onDown,
 * onScroll, onFling, onSingleTapUp and onLongPress on this view.
 */
public class AliListView extends AliAbsSpinner implements GestureDetector.OnGestureListener,AliInterface.GetSelectedItemView {
	private static final String      TAG                             = "AliListView";
	private static final boolean     localLOGV                       = false;
	private static int               MIN_FAST_SCROLL_REPEAT          = 10;
	private static final int         MAX_SCROLL_POS                  = 10;
	/**
	 * In milliseconds: while the scroller is still running, scrollFocusChildToFocusFrame ignores a
	 * request that arrives sooner than this after the last accepted one.
	 */
	private static final int	 MIN_SCROLL_INTERVAL = 100;
    /**
     * Delay in milliseconds before mDisableSuppressSelectionChangedRunnable turns selection
     * callbacks back on after the first onScroll of a gesture.
     */
    private static final int         SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;

    
	/**
	 * Bitmaps drawn over the children in dispatchDraw with DST_IN, so each mask's alpha fades the
	 * list content beneath it; the top one is drawn at y = mTopMaskHeight.
	 */
	Bitmap                           mTopMask;
	Bitmap                           mBottomMask;
	Rect                             mCurFocusFrame;
	Rect                             mNextFocusFrame;
	
	/**
	 * Receives the selected view and its screen rectangle from setFocusRect.
	 */
	AliInterface.OnItemFocusChangeListener mOnItemFocusChangeListener = null;
	/**
	 * Gets scroll state changes, always with null as the list argument, from the gesture callbacks
	 * and from FlingRunnable.
	 */
	AbsListView.OnScrollListener     scrollListener;
	
	private Bitmap                   mSelectorBitmap;
	private NinePatchDrawable        mSelector;

	/**
	 * Adapter position under the finger at onDown, or negative if pointToPosition found no item;
	 * FlingRunnable.run overwrites it with the first or last visible position, depending on
	 * direction.
	 */
	private int mDownTouchPosition;

	private View mDownTouchView;
	/**
	 * Extents of reused views: makeAndAddView widens them with each recycled child's old top and
	 * bottom, and layout resets both to 0 before a rebuild.
	 */
	private int                      mTopMost;
	private int                      mBottomMost;
	private GestureDetector          mGestureDetector;
	private int mHorizontalSpacing = 0;
	private int mVerticalSpacing = 0;
	private int mAnimationDuration = 400;
	private int mRepeatDuration = 200;
	/**
	 * Alpha given to every child except mSelectedChild in getChildStaticTransformation.
	 */
	private float mUnselectedAlpha;
	/**
	 * Created during field initialization, which runs before mShowType is assigned and before any
	 * call to setShowType, so its constructor always takes the interpolated-Scroller branch.
	 */
	private FlingRunnable mFlingRunnable = new FlingRunnable();
	private int                      mLeftMost;
	private int                      mRightMost;
	private int mGravity;
	private int layoutStartX = 0;
	/**
	 * Set in onDown and cleared after the first onScroll, so only the first scroll of a gesture
	 * schedules the suppression timeout.
	 */
	private boolean mIsFirstScroll;
	private boolean mShouldStopFling;
	/**
	 * Posted from onScroll and removed again by onFling; when it runs it re-enables selection
	 * callbacks and reports any change that was held back.
	 */
	private Runnable mDisableSuppressSelectionChangedRunnable = new Runnable() {
	    public void run() {
	        mSuppressSelectionChanged = false;
	        selectionChanged();
	    }
	};
	/**
	 * When false, selection-changed callbacks are held back during scrolls and flings and are
	 * delivered by onFinishedMovement or the delayed runnable.
	 */
	private boolean mShouldCallbackDuringFling = true;
	/**
	 * When false, a tap clicks only if it lands on the already selected item; other taps only
	 * scroll.
	 */
	private boolean mShouldCallbackOnUnselectedItemClick = true;
	private boolean mSuppressSelectionChanged;
	/**
	 * Set by a CENTER or ENTER key-down seen by this view; onKeyUp clicks only when it is set,
	 * then clears it.
	 */
	private boolean mReceivedInvokeKeyDown;
	/**
	 * Built fresh for each long press in dispatchLongPress and returned by getContextMenuInfo.
	 */
	private AliAdapterView.AdapterContextMenuInfo mContextMenuInfo;
	/**
	 * When true, placement and filling treat each row as one item wide; key navigation and the
	 * scroll estimates still step by mNumColums.
	 */
	private boolean singleColumnMode;
	private View mSelectedChild;
	private int mRows = 2;
	/**
	 * Items per row. It is used as a divisor and modulus in layout, filling and navigation, so it
	 * must be at least 1.
	 */
	private int mNumColums = 1;
	/**
	 * Scratch values written by getChildDrawingOrder on every call.
	 */
	private int order = 0;
	private int index = 0;
	/**
	 * Read by the fill and scroll code to steer selection toward the list ends; onKeyUp for up or
	 * down clears them and stops the scroller.
	 */
	private boolean mFlingToEnd = false;
	private boolean mFlingToBegin = false;
	/**
	 * -1 means no pending target; movePrevious, moveNext, stop and endFling reset it. While it is
	 * set, the fill methods record the added position that shares a column with the previous
	 * selection.
	 */
	private int mPendingTargetPos = -1;
	private int mPendingUpdatePosition;
	/**
	 * -1 means not yet computed; setUpChild derives both anchors from the first child it places.
	 * Scrolls align the selected row's top with mTopAnchor and the last row's bottom with
	 * mBottomAnchor.
	 */
	private int mTopAnchor = -1;
	private int mBottomAnchor = -1;
	/**
	 * Number of rows above the anchor row. It sets mTopAnchor's height and, in fillToGalleryTop,
	 * which row receives the selection.
	 */
	int  mAnchorChildOffset = 0;
	int mTopMaskHeight = 0;
	/**
	 * Wall-clock milliseconds of the last request accepted by scrollFocusChildToFocusFrame.
	 */
	long mLastScrollTime = 0;
	/**
	 * Value onKeyDown returns for UP on item 0 or DOWN on the last item, deciding whether that key
	 * counts as consumed there.
	 */
	private boolean isInterceptKeyDown = false;
	private ShowType mShowType = ShowType.General;

	/**
	 * Y at which the bottom mask bitmap is drawn.
	 */
	int mBottomMaskHeight = -1;
	/**
	 * Reused by dispatchDraw; it gets a DST_IN transfer mode whenever a mask is present.
	 */
	Paint paint = new Paint();
	
	public enum ShowType{
		Launcher, General
	}
	
	public void setOnItemFocusChangeListener(AliInterface.OnItemFocusChangeListener mOnItemFocusChangeListener) {
		this.mOnItemFocusChangeListener = mOnItemFocusChangeListener;
	}

	public boolean isInterceptKeyDown() {
		return isInterceptKeyDown;
	}

	public void setInterceptKeyDown(boolean isInterceptKeyDown) {
		this.isInterceptKeyDown = isInterceptKeyDown;
	}

	public ShowType getShowType() {
		return mShowType;
	}

	/**
	 * Launcher mode turns off child and padding clipping, and switches the anchor and limit rules
	 * in layout, setUpChild, correctTooLow and getLimitedMotionScrollAmount.
	 */
	public void setShowType(ShowType mShowType) {
		this.mShowType = mShowType;
		if (mShowType == ShowType.Launcher) {
			setClipChildren(false);
			setClipToPadding(false);
		}
	}
	
	public void setTopMaskHeight(int topMaskHeight) {
		mTopMaskHeight = topMaskHeight;
	}

	public void setTopMost(int topMost) {
		mTopMost = topMost;
	}

	public void setTopMask(Bitmap topMask) {
		this.mTopMask = topMask;
	}

	

	public void setBottomMaskHeight(int bottomMaskHeight) {
		this.mBottomMaskHeight = bottomMaskHeight;
	}


	public void setBottomMask(Bitmap bottomMask) {
		this.mBottomMask = bottomMask;
	}


	/**
	 * Receives the selected child's screen rectangle from setFocusRect.
	 */
	ViewFocusFrame mFocusView;

	

	public ViewFocusFrame getFocusView() {
		return mFocusView;
	}

	public void setFocusView(ViewFocusFrame focusView) {
		this.mFocusView = focusView;
	}


	public int getAnchorChildOffset() {
		return mAnchorChildOffset;
	}



	/**
	 * Only affects mTopAnchor if set before setUpChild computes the anchor, because the anchor is
	 * kept once it is no longer -1.
	 */
	public void setAnchorChildOffset(int anchorChildPos) {
		this.mAnchorChildOffset = anchorChildPos;
	}



	public boolean isSingleRowMode() {
		return singleColumnMode;
	}

	/**
	 * Stores into singleColumnMode; when true, calculateLeft and both fill methods place one item
	 * per row.
	 */
	public void setSingleRowMode(boolean singleColumnMode) {
		this.singleColumnMode = singleColumnMode;
	}

	public AliListView(Context context) {
		this(context, null);
	}
	
	public AliListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.galleryStyle);
	}
	
	public AliListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The null handler makes the detector use the calling thread's looper; the last argument
		// tells it to ignore multitouch.
		mGestureDetector = new GestureDetector(getContext(), this, null, true);
		mGestureDetector.setIsLongpressEnabled(true);
        // Focusable so that dispatchKeyEvent and onKeyDown, which both return early without focus,
        // can receive D-pad keys.
        setFocusable(true);
	}
	
	public void setCallbackDuringFling(boolean shouldCallBackDuringFling) {
        mShouldCallbackDuringFling = shouldCallBackDuringFling;
    }

    public void setCallbackOnUnselectedItemClick(boolean shouldCallbackOnUnselectedItemClick) {
        mShouldCallbackOnUnselectedItemClick = shouldCallbackOnUnselectedItemClick;
    }
	
	/**
	 * Duration in milliseconds of the scroll animations started by key navigation and by taps.
	 */
	public void setAnimationDuration(int animationDurationMillis) {
		mAnimationDuration = animationDurationMillis;
	}
	
	/**
	 * Requests no layout, so the new spacing only applies as calculateLeft places children later.
	 */
	public void setHorizontalSpacing(int hSpacing) {
		mHorizontalSpacing = hSpacing;
	}

	public void setVerticalSpacing(int vSpacing) {
	    mVerticalSpacing = vSpacing;
	    requestLayout();
	}
	
	/**
	 * The argument is the column count despite its name. No layout is requested; the value must be
	 * at least 1.
	 */
	public void setNumColumns(int vSpacing) {
		mNumColums = vSpacing;
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		mUnselectedAlpha = unselectedAlpha;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
	    final View selectedView = mSelectedChild;
	    
		// Clearing first drops any earlier matrix or alpha, so the result depends only on whether
		// this child is the selected one.
		t.clear();
		t.setAlpha(child == selectedView ? 1.0f : mUnselectedAlpha);
		
		return true;
	}

	/**
	 * The scrollbar works in item units: thumb size 1, position = selected index, range = item
	 * count.
	 */
	@Override
	protected int computeHorizontalScrollExtent() {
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
		// Only this class's LayoutParams is accepted, which keeps the cast in setUpChild valid.
		return (p instanceof LayoutParams);
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// mInLayout stays true for the whole rebuild in layout.
		mInLayout = true;
		layout(0, false);
		mInLayout = false;
	}

	@Override
	int getChildHeight(View child) {
		return child.getMeasuredHeight();
	}
	
	/**
	 * Tracks a motion scroll. In reality, this is used to do just about any
	 * movement to items (touch scroll, arrow-key scroll, set an item as selected).
	 * 
	 * @param deltaY Change in Y from the previous event.
	 */
	void trackMotionScroll(int deltaY) {
		
		if (getChildCount() == 0) {
			return;
		}
		
		// A negative delta moves content up, which exposes later items at the bottom, so the limit
		// is checked against the last item.
		boolean toBottom = (deltaY < 0);
		
		// If the clamp changed the amount, the edge item has reached its anchor; the fling ends
		// without snapping and held-back selection callbacks are delivered.
		int limitedDeltaY = getLimitedMotionScrollAmount(toBottom, deltaY);
		if (limitedDeltaY != deltaY) {
			// The above call returned a limited amount, so stop any scrolls/flings
			mFlingRunnable.endFling(false);
			onFinishedMovement();
		}
		
		// The offset uses the limited delta, so the first or last item stops at its anchor.
		offsetChildrenTopAndBottom(limitedDeltaY, toBottom);

		// Detaching runs after the offset, so it sees the new positions and recycles rows that
		// just left the view.
		detachOffScreenChildren(toBottom);
		
		if (toBottom) {
			// If moved up, there will be empty space at the bottom
			fillToGalleryBottom(true);
		} else {
			// Similarly, empty space at the top when we move down
			fillToGalleryTop(true);
		}
		invalidate();
	}
	
	/**
	 * Offset the vertical location of all children of this view by the specified number of pixels.
	 * 
	 * @param offset the number of pixels to offset
	 * @param toTop unused
	 */
	private void offsetChildrenTopAndBottom(int offset, boolean toTop) {
		final int count = getChildCount();
		// Moves every attached child by the same amount; the toTop argument has no effect on the
		// result.
		for (int i = count - 1; i >= 0; i--) { 
		    View y = getChildAt(i);
		    y.offsetTopAndBottom(offset);
		}
	}

	private int getCenterOfGallery() {
		// Middle of the padded area, e.g. height 600 with padding 20 top and 40 bottom gives
		// (600-20-40)/2+20 = 290.
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2
				+ getPaddingTop();
	}

	private static int getCenterOfView(View view) {
		return (view.getTop() + view.getBottom()) / 2;
	}

	protected int getTopAnchor(){
		return mTopAnchor;
	}
	
	protected int getBottomAnchor(){
		return mBottomAnchor;
	}
	
	public int setBottomAnchor(int bottomAnchor){
		return this.mBottomAnchor = bottomAnchor;
	}
	
	/**
	 * Detaches children that are off the screen (i.e.: Gallery bounds).
	 * 
	 * @param toBottom Whether to detach children above the top of the list, or
	 *            below its bottom.
	 */
	private void detachOffScreenChildren(boolean toBottom) {
		// Recycled views are keyed by adapter position (first position + child index) so
		// makeAndAddView can pick them up again during the following fill.
		int numChildren = getChildCount();
		int firstPosition = mFirstPosition;
		int start = 0;
		int count = 0;

		if (toBottom) {
			final int paddingTop = getPaddingTop();
			// Scans from the top and stops at the first child whose bottom is still at or below
			// the top padding, so only a leading run is removed. Example: first position 10,
			// bottoms -50, -5 and 30 with padding 0 gives count 2.
			for (int i = 0; i < numChildren; i++) {
				final View child = getChildAt(i);
				if (child.getBottom() >= paddingTop) {
					// There may be other offscreen views, but we need to
					// maintain
					// the integrity of what's left of the children
					break;
				}
				mDataViewRecycler.put(firstPosition + i, child);
				++count;
			}
		} else {
			final int galleryBottom = getHeight() - getPaddingBottom();
			// Scans upward from the last child; start ends as the lowest index removed, so the
			// detached range start..start+count is contiguous at the end.
			for (int i = numChildren - 1; i >= 0; i--) {
				final View child = getChildAt(i);
				if (child.getTop() <= galleryBottom) {
					// There may be other offscreen views, but we need to
					// maintain
					// the integrity of what's left of the children
					break;
				}
				mDataViewRecycler.put(firstPosition + i, child);
				start = i;
				++count;
			}
		}
		// With toBottom, start stays 0 and the leading run is removed.
		detachViewsFromParent(start, count);

		if (toBottom) {
			// Removing from the top shifts adapter numbering for the remaining children, so
			// mFirstPosition advances by the count, e.g. 10 becomes 12.
			mFirstPosition += count;
		}
	}

	private void scrollIntoSlots() {

		// Animates the selected item back onto the top anchor over 200 ms, then reports the idle
		// state.
		scrollFocusChildToFocusFrame(mSelectedPosition, 200);
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(null,
					AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	private void onFinishedMovement() {
		// Delivers the one selection callback that was held back while mShouldCallbackDuringFling
		// was false.
		if (mSuppressSelectionChanged) {
			mSuppressSelectionChanged = false;

			// We haven't been callbacking during the fling, so do it now
			super.selectionChanged();
		}
		invalidate();
	}

	@Override
	void selectionChanged() {
		// While suppression is on, changes are not reported here; onFinishedMovement or
		// mDisableSuppressSelectionChangedRunnable report them later.
		if (!mSuppressSelectionChanged) {
			super.selectionChanged();
		}
	}

	/**
	 * Rebuilds the children around the selected position when there are none
	 * yet or the data has changed.
	 */
	@Override
	void layout(int delta, boolean animate) {
		AliLogUtil.d(TAG, "layout mSelectedPosition = " + mSelectedPosition + " mPrevSelectedPosition" + mPrevSelectedPosition );
		boolean haveFocus = hasFocus();
		
		// Compared before handleDataChanged runs, so it reflects the selection as it was when
		// layout started.
		boolean isSelectionChange = (mSelectedPosition != mPrevSelectedPosition)? true: false;
		
		boolean sel = false;
		// A data change forces the full rebuild below, even when children exist.
		if (mDataChanged) {
			handleDataChanged();
			sel = true;
			mDataChanged = false;
			mNeedSync = false;
		}
		
		// Handle an empty gallery by removing all views.
		if (mItemCount == 0) {
			resetList();
			return;
		}

		// The rebuild runs only with no children or after a data change; otherwise layout keeps
		// the current children where scrolling left them.
		if(getChildCount() <= 0 || sel == true){
			// remove the top aligner.
			View topViewInfo = null;
			
			// Adding item 0 and removing it again runs setUpChild once, which sets mTopAnchor and
			// mBottomAnchor from its height if they are still -1, before getTopAnchor is read
			// below.
			if (getChildCount() == 0) {
				topViewInfo = makeAndAddView(0, 0, 0, true);
			}
			
			int top = 0;
			if (mShowType == ShowType.Launcher){
				top = getTopAnchor();
			}
			
			// get a basic top position for child
			if (topViewInfo != null){
				removeView(topViewInfo);
			}
			
			// If the selected child is attached, its current top is reused so the rebuild does not
			// make the selection jump.
			if (mSelectedPosition >= 0){
	            View selView = getChildAt(mSelectedPosition - mFirstPosition);
                if (selView != null) {
                    top = selView.getTop();
                }
			} else if(mNextSelectedPosition >= 0) {
			    setSelectedPositionInt(mNextSelectedPosition);
			}
				
			// add the view to parent
			mDataViewRecycler.clear();
			detachAllViewsFromParent();
			
            mRightMost = 0;
            mLeftMost = 0;
            mBottomMost = 0;
            mTopMost = 0;
            // The selected item becomes the first child and is placed first; the fills then add
            // later items below it and earlier ones above it.
            mFirstPosition = mSelectedPosition;
            
            makeAndAddView(mSelectedPosition, 0, top, true);
			
			fillToGalleryBottom(false);
			fillToGalleryTop(false);
			
			// Views detached during the fills are dropped so they cannot be reused at stale
			// positions.
			mDataViewRecycler.clear();
			invalidate();
			
			checkSelectionChanged();
			
			mDataChanged = false;
			mNeedSync = false;
			setNextSelectedPositionInt(mSelectedPosition);
			View selView = getChildAt(mSelectedPosition - mFirstPosition);
						
			if (haveFocus) {
				setSelectedPositionInt(mSelectedPosition);
			}
			// After a data change that emptied the list before, changed the count, or moved the
			// selection, rows are pulled back to the anchors: correctTooHigh aligns the last row,
			// then correctTooLow aligns the first.
			if ( sel == true
				&& (mOldItemCount == 0
							|| (mOldItemCount != mItemCount)
							|| isSelectionChange)) {
				AliLogUtil.d(TAG, "layout mOldItemCount = " + mOldItemCount + "mItemCount = " + mItemCount + " selectedChange = " + isSelectionChange);
				correctTooHigh();
				correctTooLow();
			}
			
			if (haveFocus) {
				setSelectedPositionInt(mSelectedPosition);
			}
		}
		
	}

	/**
	 * A null rect is replaced by the view's screen rectangle; the result goes to both the focus
	 * frame and the focus listener.
	 */
	protected void setFocusRect(View selView, Rect rect) {
		if (selView != null) {
			Rect curRect = rect;
			if (rect == null) {
				curRect = getScreenRect(selView);
			}

			if (curRect != null && mFocusView != null) {
			    mFocusView.setFocusRect(curRect);
			}
			
			if (mOnItemFocusChangeListener != null) {
				mOnItemFocusChangeListener.onItemFocusChangeListener(
						selView, curRect);
			}

		}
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
		
		int restoreCount = 0;
		// saveLayer sends children to an offscreen layer, so the DST_IN masks below only change
		// pixels drawn by the children and not what lies beneath the view.
		if (mTopMask != null || mBottomMask != null){
			restoreCount = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
			// With DST_IN, each child pixel keeps the mask's alpha at that point: opaque mask
			// areas leave children unchanged and transparent areas erase them.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
		
		super.dispatchDraw(canvas);

		if (mTopMask != null) {
			canvas.drawBitmap(mTopMask, 0, mTopMaskHeight, paint);
		}

		if (mBottomMask != null) {
			canvas.drawBitmap(mBottomMask, 0, mBottomMaskHeight, paint);
		}
		
		if (mTopMask != null || mBottomMask != null){
			// Restoring composites the masked layer back onto the canvas.
			canvas.restoreToCount(restoreCount);
		}
	}

	
	public Bitmap getBitmapFromResources(int resId) {
		Resources res = getContext().getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
		return bitmap;
	}

	private void correctTooLow() {
		
		int offset = 0;
		// get the first view.
		View childViewInfo = getChildAt(0);
		int firstPos = mFirstPosition;
		int firstTop = childViewInfo.getTop();
		
		// When the first visible item is the selection, it is aligned to mTopAnchor in Launcher
		// mode, else to the top padding; e.g. anchor 120 and top 80 give offset 40, moving all
		// rows down by 40.
		if (firstPos == mSelectedPosition ){
			if (mShowType == ShowType.Launcher){
				offset = mTopAnchor - firstTop;
			}else{
				offset = mSpinnerPadding.top - firstTop;
			}
		} else if (firstPos == 0 && firstTop > mSpinnerPadding.top) {
			offset = mSpinnerPadding.top - firstTop;
		} 
		
		if (offset != 0){
			offsetChildrenTopAndBottom(offset, false);
			// Moving rows may open space at the bottom, so the bottom fill runs again.
			fillToGalleryBottom(false);
		}
	}

	private void correctTooHigh() {
		int offset = 0;
		// get the last view info.
		View childViewInfo = getChildAt(getChildCount() - 1);
		int lastPos = getLastVisiblePosition();
		// If the last visible item is the selection or the last adapter item, its bottom is
		// aligned to mBottomAnchor, e.g. anchor 500 and bottom 540 give -40, moving everything up.
		if (lastPos == mSelectedPosition) {
			int bottom = childViewInfo.getBottom();
			offset = mBottomAnchor - bottom;
			
		} else if (lastPos ==  (getCount() - 1)) {
			int bottom = childViewInfo.getBottom();
			offset = mBottomAnchor - bottom;
		} 

		if (offset != 0) {
			offsetChildrenTopAndBottom(offset, false);
			// Moving rows may open space at the top, so the top fill runs again.
			fillToGalleryTop(false);
		}
	}

	private int adjustSelectOffset(View view, int offsetY) {
		int visibleHeight = getBottom() - getTop() - mSpinnerPadding.left
				- mSpinnerPadding.right;
		int childHeight = view.getHeight();

		int childCount = getChildCount();
		
		View viewInfo = getChildAt(childCount - 1);
		View viewInfoTmp = getChildAt(0);

		int bottom = viewInfo.getBottom();
		int top = viewInfoTmp.getTop();
		
		int i = mSelectedPosition;
		int padddingBottom = visibleHeight - view.getTop() - offsetY
				- childHeight;

		int rows = singleColumnMode ? 1: mNumColums;
		
		while (i < (mItemCount - 1) && padddingBottom > mSpinnerPadding.bottom) {
			padddingBottom -= (childHeight + mVerticalSpacing);
			i += rows;
		}
		
		if (padddingBottom > 0) {
			offsetY += padddingBottom;
		}

		int paddingTop = offsetY + view.getTop();
		i = mSelectedPosition;
		
		while (i-- > 0 && paddingTop > mSpinnerPadding.top) {
			paddingTop -= (childHeight + mVerticalSpacing);
			i -= rows;
		}
		
		if (paddingTop > 0) {
			offsetY -= paddingTop;
		}
		
		if (getLastVisiblePosition() == (mItemCount - 1)) {
			offsetY = visibleHeight + mSpinnerPadding.top - bottom;
		}

		if (getFirstVisiblePosition() == 0) {
			offsetY = mSpinnerPadding.top - top;
		}

		return offsetY;
	}

	private void fillToGalleryTop(boolean firstAddNew) {
		// The local variable holds the vertical spacing; the y value kept in childOffsetX is the
		// bottom edge for the next view, since views are added above with fromTop false.
		int mHozitonalSpacing = mVerticalSpacing;
		// Filling stops once the next bottom edge is at or above the top padding plus half the
		// spacing.
		int curPadding = (mSpinnerPadding.top + mHozitonalSpacing / 2);

		View currentView = getChildAt(0);

		int pos = mFirstPosition - 1;
		int rows = singleColumnMode ? 1:mNumColums;
		
		int childOffsetX = mHozitonalSpacing;
		
		if (currentView != null) {
			// If the position before the first child ends a row, a new row starts above the first
			// child, at its top minus the spacing; otherwise the new item shares the first child's
			// row and bottom.
			if (pos % rows == rows - 1) {
				childOffsetX = currentView.getTop();
				childOffsetX -= mHozitonalSpacing;
			} else {
				childOffsetX = currentView.getBottom();
			}
		} else {
			// With no children left, filling starts from item 0 at the bottom of the padded area.
			childOffsetX = getBottom() - getTop() - mSpinnerPadding.bottom;
			mShouldStopFling = true;
			pos = 0;
		}

		
		while (childOffsetX > curPadding && pos >= 0) {
		    
			// Each view is inserted at index 0, so adding 5, then 4, then 3 leaves the children in
			// adapter order 3, 4, 5.
			View newView = makeAndAddView(pos, pos - mSelectedPosition, childOffsetX,
					false);
			mFirstPosition = pos;
			if (mPendingTargetPos != -1 &&
					mFlingToBegin && (pos) % mNumColums == mPrevSelectedPosition % mNumColums) {
				mPendingUpdatePosition = pos;
			}
			
			// During a scroll step, the item in the selected column of each added row moves the
			// selection mAnchorChildOffset rows below it: with 3 columns, offset 1, selection 7
			// and pos 4, the selection becomes 1*3+4 = 7.
			if (pos % mNumColums == mSelectedPosition % mNumColums && firstAddNew) {
				setSelectedPositionInt(mAnchorChildOffset * mNumColums + pos);
			}
			
			pos--;
			// On entering the previous row, the bottom edge moves above the item just added. With
			// 3 columns, first position 6, top 100 and spacing 10: items 5, 4, 3 share bottom 90,
			// then item 2 ends at 3's top minus 10.
			if(pos % rows == (rows - 1)){
				childOffsetX = newView.getTop() - mHozitonalSpacing;
			}
			
			
		}
	}

	private void fillToGalleryBottom(boolean firstAddNew) {
		int mHozitonalSpacing = mVerticalSpacing;
		int itemSpacing = mHozitonalSpacing;
		// The lower limit is the view height minus bottom padding; a row is added only if its top
		// starts above that limit minus half the spacing.
		int visibleHeight = getBottom() - getTop() - getPaddingBottom();
		int galleryhigh = visibleHeight - mHozitonalSpacing / 2;
		int childCount = getChildCount();
		int numCount = mItemCount;
		int nextHeight = itemSpacing;

		View currentView = getChildAt(childCount - 1);
		int pos;
		int rows = singleColumnMode ? 1:mNumColums;
		
		if (currentView != null) {
			pos = mFirstPosition + childCount;
			// If the next position starts a row, it goes below the last child plus spacing;
			// otherwise it joins the last child's row at the same top. Example: 3 columns,
			// children 0..3, child 3 top 110: items 4 and 5 get top 110.
			if (pos % rows == 0) {
				nextHeight = currentView.getBottom() + itemSpacing;
			} else {
				nextHeight = currentView.getTop();
			}
		} else {
			// With no children, filling restarts from the last adapter item at the top padding,
			// and mFirstPosition is reset to match.
			pos = mFirstPosition = mItemCount - 1;
			nextHeight = getPaddingTop();
			mShouldStopFling = true;
		}
		
		while (nextHeight < galleryhigh && pos < numCount) {
			View newView = makeAndAddView(pos, pos - mSelectedPosition, nextHeight, true);
			
			// While filling toward a pending target at the list end, the selection moves to first
			// position + anchor offset + 1, capped one below the last visible item.
			if (mPendingTargetPos != -1
					&& mFlingToEnd
					&& pos % mNumColums == mPrevSelectedPosition
							% mNumColums) {
				int posChanged = mFirstPosition + mAnchorChildOffset + 1;
				if (posChanged >= getLastVisiblePosition()) {
					posChanged = getLastVisiblePosition() - 1;
				}

				setSelectedPositionInt(posChanged);
				mPendingUpdatePosition = pos;

			}
			pos++;
			// After a row is complete, the next row starts below the item just added plus the
			// spacing.
			if (pos % rows == 0) {
				nextHeight = newView.getBottom() + itemSpacing;
			}

		}

	}

	/**
	 * Obtain a view, either by pulling an existing view from mDataViewRecycler or by
	 * obtaining a new view from mAdapter, and lay it out at the given vertical position.
	 * 
	 * @param pos Position in the adapter for the view to obtain
	 * @param offset offset of the position from the selected position
	 * @param bottomOffset the y position to put the view at
	 * @param fromTop whether the view is added below (true) or above (false) the
	 *            existing children
	 * @return A view that has been added to the list
	 */
	private View makeAndAddView(int pos, int offset, int bottomOffset, boolean fromTop) {
	    View child;
		// Recycled views are reused only when the data is unchanged, because their positions may
		// be stale after a change.
		if (!mDataChanged) {
			child = mDataViewRecycler.get(pos);
			if (child != null) {
				AliLogUtil.d(TAG, "found cached view at " + pos);
				int top = child.getTop();
				// The cached view still has its old bounds, which widen mTopMost and mBottomMost
				// before setUpChild moves it.
				mBottomMost = Math.max(mBottomMost, top + child.getMeasuredHeight());
				mTopMost = Math.min(mTopMost, top);
				// Found it in recycler bin: we'll reuse the view
				setUpChild(pos, child, offset, bottomOffset, fromTop);
				return child;
			}
		}

		// Make a new view for this position
		child = mAdapter.getView(pos, null, this);
		// Set up view state, and allow subclasses to alter it as needed
		setUpChild(pos, child, offset, bottomOffset, fromTop);
        
		return child;
	}

	/**
	 * Helper for makeAndAddView to set the position of a view and fill out its
	 * layout paramters.
	 * 
	 * @param pos Adapter position of the view
	 * @param child The view to position
	 * @param offset Offset of the position from the selected position
	 * @param parentOffsetY Y position to put the view at
	 * @param fromTop Whether the view is added below or above the existing children
	 */
	private void setUpChild(int pos, View child, int offset, int parentOffsetY, boolean fromTop) {

		// Respect layout params that are already in the view. Otherwise make some up...
		
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		if (lp == null) {
			lp = (LayoutParams) generateDefaultLayoutParams();
		}

	    // -1 appends for downward fills and 0 prepends for upward fills, which keeps child order
	    // equal to adapter order.
	    addViewInLayout(child, fromTop ? -1 : 0, lp);
		
	    // Only the view at the selected position (offset 0) is marked selected; every other placed
	    // view is cleared.
	    child.setSelected(offset == 0);

		int childWidthSpec = ViewGroup.getChildMeasureSpec(
				mWidthMeasureSpec, mSpinnerPadding.left
						+ mSpinnerPadding.right, lp.width);
		// The vertical spacing is subtracted from the available height along with the padding when
		// the child is measured.
		int childHeightSpec = ViewGroup.getChildMeasureSpec(
				mHeightMeasureSpec, mSpinnerPadding.top + mSpinnerPadding.bottom + mVerticalSpacing, lp.height);
		child.measure(childWidthSpec, childHeightSpec);
        
		int childLeft = calculateLeft(pos, child, true);
		int childRight = childLeft + child.getMeasuredWidth();
        
		int childBottom = 0;
		int childTop = 0;
		int childHeight =  child.getMeasuredHeight();

		// For downward fills the given y is the child's top; for upward fills it is the bottom,
		// and the child extends above it.
		if (fromTop) {
			childTop =  parentOffsetY;
			childBottom = parentOffsetY + childHeight;
		} else {
			childTop = parentOffsetY - childHeight;
			childBottom = parentOffsetY;
		}
        
		// Computed once from the first child placed: offset 1, height 180 and spacing 20 give a
		// top anchor of 200.
		if (mTopAnchor == -1) {
			mTopAnchor =  mAnchorChildOffset * childHeight + mVerticalSpacing;
		}
		
		if (mBottomAnchor == -1) {
			if (mShowType == ShowType.Launcher) {
				// Launcher mode puts the bottom anchor two child heights below the top anchor,
				// e.g. 200+360+20 = 580; otherwise it sits at the view height minus half the
				// spacing and the bottom padding.
				mBottomAnchor = mTopAnchor + childHeight * 2 + mVerticalSpacing;
			} else {
				mBottomAnchor = getHeight() - mVerticalSpacing / 2 - mSpinnerPadding.bottom;
			}
		}
    
		child.layout(childLeft, childTop, childRight, childBottom);
		child.setFocusable(true);
	
	}

	private int calculateLeft(int pos, View child, boolean duringLayout) {
	    // During layout, measured sizes are used because the final sizes of this view and the
	    // child may not be set yet.
	    int myWidth = duringLayout ? getMeasuredWidth() : getWidth();
	    int childWidth = duringLayout ? child.getMeasuredWidth() : child.getWidth();
	    int columType = singleColumnMode? 1 : mNumColums;
	    // Example: width 1000, padding 20 and 20, child width 300, 3 columns, spacing 10: total
	    // 920, spare 40, and item 4 in column 1 gets left 20+20+310 = 350. A row wider than the
	    // padded area gives a negative spare, so the row starts left of the padding.
	    int totalWidth = (childWidth * (columType)) + (mHorizontalSpacing * (columType - 1));
	    int spare = myWidth - mSpinnerPadding.right - mSpinnerPadding.left - totalWidth;
		int index = pos % columType;

		// Center the columns horizontally and place the child in its column
		int childLeft = mSpinnerPadding.left + spare / 2 + (childWidth + mHorizontalSpacing) * index;
		
        return childLeft;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		// The detector sees each event first, so onDown and onScroll run before pressed states are
		// cleared on UP or CANCEL.
		mGestureDetector.onTouchEvent(event);
		
		if (action == MotionEvent.ACTION_UP) {
			// Helper method for lifted finger
			onUp();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			onCancel();
		}
		
		// Returning true for every action keeps the whole touch stream coming to this view.
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
	    boolean ret = false;
		if (mDownTouchPosition >= 0) {
			
	        // The tapped child is scrolled so its center meets the view's center.
	        scrollToChild(mDownTouchPosition - mFirstPosition);
	        
	        // Also pass the click so the client knows, if it wants to.
	        if (mShouldCallbackOnUnselectedItemClick || mDownTouchPosition == mSelectedPosition) {
	            performItemClick(mDownTouchView, mDownTouchPosition, mAdapter.getItemId(mDownTouchPosition));
	        }
            ret = true;
		}
		
		return ret;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // When callbacks are held back during flings, any pending re-enable is cancelled so
        // suppression lasts until the movement finishes.
        if (!mShouldCallbackDuringFling) {
	        // We want to suppress selection changes
	        
	        // Remove any future code to set mSuppressSelectionChanged = false
	        removeCallbacks(mDisableSuppressSelectionChangedRunnable);
	        
	        // This will get reset once we scroll into slots
	        if (!mSuppressSelectionChanged) mSuppressSelectionChanged = true;
	    }
        
        // Fling the gallery!
        mFlingRunnable.startUsingVelocity((int) -velocityY);
        
        if (scrollListener != null) {
        	scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        }
        
        return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float
	        distanceX, float distanceY) {
		// Stops ancestors from intercepting the rest of the gesture once scrolling starts.
		getParent().requestDisallowInterceptTouchEvent(true);
		
        if (!mShouldCallbackDuringFling) {
            if (mIsFirstScroll) {
                /*
                 * We're not notifying the client of selection changes during the fling, and this scroll
                 * is the first one since the fling ended
                 */
                
                if (!mSuppressSelectionChanged) mSuppressSelectionChanged = true;
                
                // Schedule the selection to be changed
                postDelayed(mDisableSuppressSelectionChangedRunnable, SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
                
                if (scrollListener != null) {
                	scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            }
        } else {
            if (mSuppressSelectionChanged) mSuppressSelectionChanged = false;
        }
        
		// Track the motion
        trackMotionScroll(-1 * (int)distanceY);
        
		mIsFirstScroll = false;
		return true;
	}

	public boolean onDown(MotionEvent e) {
		// Stops any fling without snapping, so the content stays where the finger caught it.
		mFlingRunnable.stop(false);
		
		// The touched item is marked pressed; onUp later clears pressed state on every child.
		mDownTouchPosition = pointToPosition((int) e.getX(), (int)e.getY());
		
		if (mDownTouchPosition >= 0) {
			mDownTouchView = getChildAt(mDownTouchPosition - mFirstPosition);
			mDownTouchView.setPressed(true);
		}
		
		// Reset the multiple-scroll tracking state
		mIsFirstScroll = true;
		
		// Must return true to get matching events for this down event.
		setLayoutTransition(null);
		return true;
	}
	
	/**
	 * Called when a touch event's action is MotionEvent.ACTION_UP.
	 */
	void onUp() {
		dispatchUnpress();
	}
	
	/**
	 * Called when a touch event's action is MotionEvent.ACTION_CANCEL.
	 */
	void onCancel() {
		onUp();
	}

	public void onLongPress(MotionEvent e) {
		
		if (mDownTouchPosition < 0) {
			return;
		}
		
		// Uses the item under the finger from onDown, not the selection.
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
        
	    // Clears pressed state on every attached child, not just the one that was pressed.
	    for (int i = getChildCount() - 1; i >= 0; i--) {
           getChildAt(i).setPressed(false);
	    }
	    
	    setPressed(false);
	}

	@Override
	public void dispatchSetSelected(boolean selected) {
	    /*
	     * We don't want to pass the selected state given from its parent to its children since this
	     * widget itself has a selected state to give to its children.
	     */
	}

	@Override
    
	protected void dispatchSetPressed(boolean pressed) {
	    
		// Show the pressed state on the selected child
		if (mSelectedChild != null) {
			// This view's own pressed state is shown only on the selected child.
			mSelectedChild.setPressed(pressed);
		}
	}
	
	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
	    return mContextMenuInfo;
	}
	
	@Override
	public boolean showContextMenuForChild(View originalView) {
	    
	    // Long presses coming from a child are mapped to the child's adapter position and reported
	    // the same way as touch long presses.
	    final int longPressPosition = getPositionForView(originalView);
        if (longPressPosition < 0) {
            return false;
        }

        final long longPressId = mAdapter.getItemId(longPressPosition);
        return dispatchLongPress(originalView, longPressPosition, longPressId);
	}

	@Override
	public boolean showContextMenu() {
	    
	    // A context menu is shown only while this view is pressed and a selection exists.
	    if (isPressed() && mSelectedPosition >= 0) {
	        int index = mSelectedPosition - mFirstPosition;
	        View v = getChildAt(index);
	        return dispatchLongPress(v, mSelectedPosition, mSelectedRowId);
	    }
	    
	    return false;
	}
	
	private boolean dispatchLongPress(View view, int position, long id) {
	    
	    boolean handled = false;
	    // The info is stored before the parent chain is asked, so getContextMenuInfo returns it
	    // while the menu is built.
	    mContextMenuInfo = new AliAdapterView.AdapterContextMenuInfo(view, position, id);
		handled = super.showContextMenuForChild(this);

		return handled;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
	    
		int code = event.getKeyCode();

		// Without focus, no key is handled here or passed on.
		if (!hasFocus()) {
			return false;
		}

		switch (code) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		default:
			return super.dispatchKeyEvent(event);
		}

		// Navigation and confirm keys are dispatched straight to this view's onKeyDown and
		// onKeyUp, not through the superclass dispatch.
		return event.dispatch(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!hasFocus()) {
			return false;
		}

		boolean handled = false;
		int curSelPos = getSelectedItemPosition();

		// A first press reports repeat 0, which is raised to 1 before it is passed to moveUp and
		// moveDown.
		int repeatCount = event.getRepeatCount();
		if (repeatCount <= 0) {
			repeatCount = 1;
		}
		
		switch (keyCode) {

		// Key code 181 and MENU leave handled false, so they are reported unconsumed.
		case 181:
		case KeyEvent.KEYCODE_MENU:

			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:

			handled = movePrevious();
			if (handled) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
			}
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:

			handled = moveNext();
			if (handled) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// At the last item, DOWN is consumed only if isInterceptKeyDown is set; otherwise it
			// is returned to the parent, which may move focus out of the list.
			if (mSelectedPosition == getCount() - 1) {
				handled = isInterceptKeyDown;
				break;
			}
			if (moveDown(repeatCount)) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
			}
			// Consumed even when moveDown did not scroll, so focus stays in the list.
			handled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			
			// At item 0, UP follows the same isInterceptKeyDown rule as DOWN at the end.
			if (mSelectedPosition == 0) {
				handled = isInterceptKeyDown;
				break;
			}
			
			if (moveUp(repeatCount)) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
			}
			handled = true;
			break;

		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Only marks the key-down; the click is performed in onKeyUp.
			mReceivedInvokeKeyDown = true;
			// fallthrough to default handling
		default:
		    handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    boolean handled = false;

	    switch (keyCode) {

		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// A key-up whose down was not seen by this view does not click.
			if (mReceivedInvokeKeyDown) {
				if (mItemCount > 0) {
					
					dispatchPress(mSelectedChild);
					// The selected child appears pressed for the platform's pressed-state
					// duration, then all pressed states are cleared.
					postDelayed(new Runnable() {
						public void run() {
							dispatchUnpress();
						}
					}, ViewConfiguration.getPressedStateDuration());
					
					
					int selectedIndex = mSelectedPosition - mFirstPosition;
					performItemClick(getChildAt(selectedIndex), mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
				}
			}
			
			// Clear the flag
			mReceivedInvokeKeyDown = false;
			
			handled = true;
			break;
			
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
		    // Releasing up or down while an end or begin flag is set stops the scroller, snaps the
		    // selection back to the anchor, and clears the flag.
		    if (mFlingToEnd) {
		        setSelectedPositionInt(mSelectedPosition);
                mFlingRunnable.stop(true);
                mFlingToEnd = false;
		    }
		    if (mFlingToBegin) {
		        setSelectedPositionInt(mSelectedPosition);
                mFlingRunnable.stop(true);
                mFlingToBegin = false;
		    }
		// Up and down continue into the default case, so the superclass also gets the key-up and
		// its result is returned.
		default:
		    handled = super.onKeyUp(keyCode, event);
		    break;
		}
	    
		return handled;
	}
	
	boolean movePrevious() {
	    // In a one-column list, left and right do nothing and are reported unhandled.
	    if (mNumColums == 1) {
	        return false;
	    }

		mPendingTargetPos = -1;
		int validPos = mSelectedPosition - 1;

		// Moving left stops at a row boundary or at the first item.
		if (validPos < 0 || (validPos % mNumColums == mNumColums - 1)) {
			return false;
		}

	    return scrollFocusChildToFocusFrame(validPos, mAnimationDuration);
	}
	
	boolean moveNext() {
	    
		if (mNumColums == 1) {
	        return false;
	    }
		int targetPos = mSelectedPosition + 1;
		int count = getCount();
		mPendingTargetPos = -1;
		// A target whose remainder is 0 starts the next row: with 3 columns, moving right from 5
		// to 6 is refused.
		if (targetPos >= count
				|| (targetPos % mNumColums == 0)) {
			return false;
		}

		return scrollFocusChildToFocusFrame(targetPos, mAnimationDuration);
	}
	
	boolean moveUp(int count) {
		int targetPos = mSelectedPosition - mNumColums;
		// Clamping to 0 means that near the top the move lands on item 0, not in the same column:
		// with 3 columns, UP from 1 selects 0.
		targetPos = targetPos < 0 ? 0
				: targetPos;
		return scrollFocusChildToFocusFrame(targetPos, mAnimationDuration);
	}

	boolean moveDown(int count) {
		int targetPos = mSelectedPosition + mNumColums;
		int dataCount = getCount();

		// Clamped to the last item: with 8 items and 3 columns, DOWN from 6 selects 7.
		targetPos = targetPos >= getCount() ? getCount() - 1
				: targetPos;
		
		return scrollFocusChildToFocusFrame(targetPos, mAnimationDuration);
	}
	
	private boolean scrollToChild(int childPosition) {
	    
		View child = getChildAt(childPosition);
		boolean ret = false;
		
		if (child != null) {
		    
			// A positive distance moves content down, e.g. view center 290 and child center 400
			// give -110, moving up by 110.
			int distance = getCenterOfGallery() - getCenterOfView(child);
		    
			mFlingRunnable.startUsingDistance(distance, mAnimationDuration);
			ret = true;
		}
		
		return ret;
	}
	
	private boolean scrollToPosition(int position, int duration) {
	    
		boolean ret = false;
		
        if (mFlingRunnable.mScroller.isFinished()) {
		    
            int distance = 0; 
            if (position < 0) {
                position = 0;
            }
            if (position >= getCount()) {
            	position = getCount() - 1;
            }
            
            View targetChild = getChildAt(position - mFirstPosition);
            int mHozitonalSpacing = mVerticalSpacing;
            
            if (targetChild == null) {
            	
            	AliLogUtil.d(TAG, "targetChild is null");
            	
            	if (position > getLastVisiblePosition()){
            		int rowNum = position/mNumColums - getLastVisiblePosition()/mNumColums;
            		int childOffsetY = rowNum* (mVerticalSpacing + getChildAt(0).getHeight());
            		childOffsetY += getChildAt(getChildCount() - 1).getBottom();
            		int visibleHeight = getHeight() - mSpinnerPadding.bottom - mHozitonalSpacing/2;
            		
            		distance = visibleHeight - childOffsetY;
            	}else{
            		
            		int lastVisiblePosition = mFirstPosition;
            		int rowNum = lastVisiblePosition/mNumColums - position/mNumColums;
            		int childOffsetTop = getChildAt(0).getTop();
            		childOffsetTop -= rowNum * (mVerticalSpacing + getChildAt(0).getHeight());
            		int visibleTopLeft = mSpinnerPadding.top + mHozitonalSpacing/2;
            		
            		distance = visibleTopLeft - childOffsetTop;
            	}	
            }else{
            	
            	int top = targetChild.getTop();
            	int bottom = targetChild.getBottom();
            	
            	if (top < mSpinnerPadding.top){
            		distance = mSpinnerPadding.top + mHozitonalSpacing/2 - top;
            	}else if (bottom + mSpinnerPadding.bottom > getHeight()){
            		distance = (getHeight() - mSpinnerPadding.bottom - mHozitonalSpacing/2) - targetChild.getBottom();
            	}else{
            		setSelectedPositionInt(position);
            	}
            }
            
            AliLogUtil.d(TAG, "scrollToPosition distance = " + distance);
            setSelectedPositionInt(position);
            mFlingRunnable.startUsingDistance(distance, duration);
            ret = true;
		}
		return ret;
	}
	
	private boolean scrollFocusChildToFocusFrame(int position, int duration) {
	    
		boolean ret = true;
		
		// With no items, nothing scrolls and the key is reported unhandled.
		if (getCount() == 0) {
			return false;
		}
		
		long currentTime = new Date().getTime();
		
		if (!mFlingRunnable.mScroller.isFinished()) {
			
			// Ignore requests that arrive too quickly while a scroll is running
			if (currentTime - mLastScrollTime < MIN_SCROLL_INTERVAL) {
				return ret;
			}
		}
		
		mLastScrollTime = currentTime;
		
		if (position < 0) {
                position = 0;
            }
            if (position >= getCount()) {
            	position = getCount() - 1;
            }
            
            int distanceY = 0; 
			int anchorTop = getTopAnchor();
            // The normal case aligns the target's top with the top anchor; detached targets get an
            // estimated top built from the first child's height plus spacing per row.
            View targetChild = getChildAt(position - mFirstPosition);
            
            if (targetChild == null) {
            	
            	AliLogUtil.d(TAG, "targetChild is null");
            	// Below the visible rows, the target's top is estimated from the last child's top
            	// plus the rows between them. The smaller of two moves is used: target top to the
            	// top anchor, or target bottom to the bottom anchor.
            	if (position > getLastVisiblePosition()){
            		int rowNum = position/mNumColums - getLastVisiblePosition()/mNumColums;
            		int childOffsetY = rowNum* 
            				(mVerticalSpacing + getChildAt(0).getHeight());
            		
            		childOffsetY += getChildAt(getChildCount() - 1).getTop();
            		int bottomDistance = anchorTop - childOffsetY;
					int topDistance = getBottomAnchor() - (childOffsetY + getChildAt(0).getHeight());
            		
					// Example: top anchor 200, bottom anchor 580, estimated top 590, height 180:
					// moving to the top anchor is -390 and to the bottom anchor is -190, so -190
					// is used.
					if (Math.abs(bottomDistance) >= Math.abs(topDistance)) {
						bottomDistance = topDistance;
					}
					
					distanceY = bottomDistance;
            		
            		AliLogUtil.d(TAG, "targetPos > getLastVisiblePosition()");
            	}else{
            		
            		// Above the visible rows, the target's top is estimated upward from the first
            		// child by whole rows and then aligned with the top anchor.
            		int rowNum = mFirstPosition/mNumColums - position/mNumColums;
            		int childOffsetY = getChildAt(0).getTop();
            		childOffsetY -= rowNum* 
            				(mVerticalSpacing + getChildAt(0).getHeight());
            		distanceY = anchorTop - childOffsetY;
            		AliLogUtil.d(TAG, "targetPos < mFirstPosition");
            		
            	}	
            }else{
            	 distanceY = anchorTop - targetChild.getTop();
            }
            
            // Clamped so that item 0 or the last item never passes its anchor.
            distanceY = getLimitedMotionScrollAmount(distanceY < 0, distanceY);
            AliLogUtil.d(TAG, "scrollToPosition distance = " + distanceY);
            mFlingRunnable.startUsingDistance(distanceY, duration);
            if (!mFlingToEnd && !mFlingToBegin) {
                setSelectedPositionInt(position);
            }
            
            // When flinging toward the end with the last item visible, the selection steps forward
            // by one, capped at the last item; toward the start with item 0 visible, it steps back
            // by one, floored at 0.
            if (mFlingToEnd && getLastVisiblePosition() == mItemCount - 1) {
            	int nextPosition = (mSelectedPosition + 1) >= mItemCount ? (mItemCount - 1) : (mSelectedPosition + 1);
            	setSelectedPositionInt(nextPosition);
            } else if (mFlingToBegin && mFirstPosition == 0) {
            	int previousPosition = (mSelectedPosition - 1) > 0 ? (mSelectedPosition - 1) : 0;
            	setSelectedPositionInt(previousPosition);
            } else {
	            setSelectedPositionInt(position);
            }
		
		return ret;
	}
	
	public boolean scrollToPosition(final int position) {
	    // No animation: marking the data changed makes layout rebuild with this position as the
	    // first child, via the next layout pass.
	    setSelectedPositionInt(position);
	    mDataChanged = true;
	    requestLayout();
	    return true;
	}
	
	public boolean scrollToPositionDelay(final int position, long delayMillis){
        
        // Same as scrollToPosition, but applied after delayMillis on the view's message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPositionInt(position);
                mDataChanged = true;
                requestLayout();
            }
        }, delayMillis);
        return true;
	}
	
	int getLimitedMotionScrollAmount(boolean toBottom, int amount) {
	    
	    // The edge item in the direction of travel: the last item when moving up toward the
	    // bottom, item 0 otherwise.
	    int extremeItemPosition = toBottom ? mItemCount - 1 : 0;
	    View extremeChild = getChildAt(extremeItemPosition - mFirstPosition);

	    // If that item is not attached, it cannot have reached its anchor yet, so the amount is
	    // returned unchanged.
	    if (extremeChild == null) {
	        return amount;
	    }
	    
	    int extremeChildTop = extremeChild.getTop();
	    
	    int bottomLimit = extremeChild.getBottom();
	    
	    int topAnchor = getTopAnchor();
	    int anchorY = getBottomAnchor();
	    
        if (toBottom) {
            // Returns 0 when the last item's bottom is already at or above the bottom anchor, so
            // the content cannot scroll past the end.
            if (bottomLimit <= anchorY) {
                return 0;
            }
            if (mShowType != ShowType.Launcher) {
            	View lastChild = getChildAt(getChildCount() - 1);
            	// ListView get in trouble, lets check again.
            	if (lastChild != null 
            			&& lastChild.getBottom() <= anchorY
            			&& getLastVisiblePosition() == getCount() - 1){
            		return 0;
            	}
            }
        } else {
            // Returns 0 when item 0's top is already at or below the top anchor; otherwise the
            // distance is measured from its top to the top anchor in Launcher mode, or to 0 in
            // other modes.
            if (extremeChildTop >= topAnchor) {
                return 0;
            }
            if (mShowType == ShowType.Launcher) {
            	anchorY = topAnchor;
            }else{
            	View firstChild = getChildAt(0);
            	// ListView get in trouble, lets check again.
            	if (firstChild != null 
            			&& getFirstVisiblePosition() == 0
            			&& firstChild.getTop() == 0){
            		return 0;
            	}
            	anchorY = 0;
            }
            bottomLimit = extremeChildTop;
        }

        int distance = anchorY - bottomLimit;
        int limitedAmount;

        // Both distance and amount have the same sign, so max for negative values and min for
        // positive values pick the shorter move. Example: bottom anchor 580, last bottom 700,
        // amount -200 gives distance -120, and -120 is returned.
        if (toBottom) {
        	limitedAmount = Math.max(distance, amount);
        } else {
        	limitedAmount = Math.min(distance, amount);
        }

        AliLogUtil.d(TAG, "limit amount = " + limitedAmount + " deltaY = " + amount);
        return limitedAmount;
    }

	@Override
	public void setSelectedPositionInt(int position) {
		AliLogUtil.d(TAG, "setSelectedPositionInt");
		// Positions past the end are pulled back to the last item; with no items this gives -1.
		if (position >= getCount()) {
        	position = getCount() - 1;
        }

		super.setSelectedPositionInt(position);
        
        // Updates any metadata we keep about the selected item.
		mNextSelectedPosition = position;
        if (mNextSelectedPosition != -1){
        	checkSelectionChanged();
        }
        
		if (hasFocus()) {
			updateSelectedItemMetadata();
			View selView = getChildAt(mSelectedPosition - mFirstPosition);
			if (selView != null) {
				// While an animation runs, the focus frame is not moved; endFling calls this
				// method again after finishing the scroller, which then reports the final
				// rectangle.
				if (mFlingRunnable.mScroller.isFinished()) {
					setFocusRect(selView, null);
				}
					
			}
		}
		

	}
	
	public Rect getScreenRect(View targetView) {
		Rect rect = null;
		if (targetView != null) {
			rect = new Rect();
			if (targetView != null) {
				int[] location = new int[2];
				targetView.getLocationOnScreen(location);

				// Absolute screen coordinates with the view's current size; null is returned only
				// for a null view.
				rect.set(location[0], location[1], location[0]
						+ targetView.getWidth(),
						location[1] + targetView.getHeight());
			}
		}

		return rect;
	}
	
	@Override
    protected int getChildDrawingOrder(int childCount, int i) {
        AliLogUtil.d(TAG, "getChildDrawingOrder:i = " + i);
        order = i;
        // Swaps the selected child with the last drawing slot so it is drawn on top. Example: 5
        // children, selected index 1: slot 1 draws child 4 and slot 4 draws child 1.
        index = Math.abs((mSelectedPosition- mFirstPosition) % childCount);
        AliLogUtil.d(TAG, "getChildDrawingOrder:index = " + index);
        
        if(i == index) {
            order = childCount - 1;
        }  else if (i == childCount - 1 ) {
                order = index;
        }
        return order;
    }

	private void updateSelectedItemMetadata() {

		AliLogUtil.d(TAG, "updateSelectedItemMetadata " + mSelectedPosition + ", " + mFirstPosition);
		View child = mSelectedChild;
		// Falls back to the pending next selection if the selected position is not attached; if
		// neither is, nothing changes.
		View offset = getChildAt(mSelectedPosition - mFirstPosition);

		if (offset == null) {
			offset = getChildAt(mNextSelectedPosition - mFirstPosition);

			if (offset == null) {
				AliLogUtil.d(TAG, "no focus change, exit.");
				return;
			}
		}
		
		mSelectedChild = offset;
		// Focus the new child so that, if we have key-pressed a button to
		// move the selection, the new selection takes focus.
		if (!offset.hasFocus()) {
			offset.setSelected(true);
			offset.setFocusable(true);
			offset.requestFocus();
			AliLogUtil.d(TAG, "child " + offset + " requestFocus");
		}

		AliLogUtil.d(TAG, "child " + offset + "has focus");
	}
	
	public void setGravity(int gravity) {
		// A layout is requested only when the value actually changes.
		if (mGravity != gravity) {
			mGravity = gravity;
			requestLayout();
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		
		AliLogUtil.d(TAG, "onFocusChanged");
		if (gainFocus) {
			// Outside Launcher mode, regaining focus re-applies the selection so the selected
			// child takes focus and the focus frame moves back to it.
			if (mShowType != ShowType.Launcher) {
				setSelectedPositionInt(mSelectedPosition);
			}
		}
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		AliLogUtil.d(TAG, "requestChildFocus");
		super.requestChildFocus(child, focused);
	}

	@Override
	public void clearChildFocus(View child) {
		AliLogUtil.d(TAG, "clearChildFocus");
		super.clearChildFocus(child);		
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return super.requestFocus(direction, previouslyFocusedRect);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		scrollListener = onScrollListener;
	}
	
	@Override
	public void requestLayout() {
	    // Layout requests are dropped while a layout transition is set.
	    if (getLayoutTransition() == null) {
	        super.requestLayout();
	    }
	}

    /**
     * An implementation of Runnable to fling the currently selected item.
     */
    
    private class FlingRunnable implements Runnable {
        
        private Scroller mScroller;
        /**
         * Scroller y from the previous step; run moves the content by this value minus the new y.
         */
        private int mLastFlingY;

        public FlingRunnable() {
            if (mShowType == ShowType.Launcher) {
                mScroller = new Scroller(getContext());
            }else{
                mScroller = new Scroller(getContext(), AliTweenInterpolator.SCROLL_INTERPOLATOR);
            }
        }
        
        private void startCommon() {
            // Remove any pending flings, we start new one now
            removeCallbacks(this);
        }
        
        public void startUsingVelocity(int initialVelocity) {
            if (initialVelocity == 0) return;
            
            startCommon();
                    
             // A negative velocity starts at Integer.MAX_VALUE so the falling y stays within the
             // 0..MAX_VALUE bounds; a positive one starts at 0. Rising y gives negative deltas in
             // run, so the content moves up.
             mScroller.fling(0, initialVelocity < 0 ? Integer.MAX_VALUE : 0, 0, initialVelocity, 0,
                     Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            
            mLastFlingY = initialVelocity < 0  ? Integer.MAX_VALUE : 0;
            
            post(this);
            
            if (scrollListener != null) {
            	scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        }
        
        public void startUsingDistance(int distance, int animationDuration) {
            if (distance == 0) return;
            
            startCommon();
            
            mLastFlingY = 0;
            // The scroller runs y from 0 to -distance, so the deltas in run add up to +distance: a
            // distance of 120 moves the content down by 120 in total.
            mScroller.startScroll(0, 0, 0, -distance, animationDuration);
            post(this);
            
            if (scrollListener != null) {
            	scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }
        
        public void stop(boolean scrollIntoSlots) {
        	// Drops the pending step first, so endFling is not followed by another step.
        	mPendingTargetPos = -1;
            removeCallbacks(this);
            endFling(scrollIntoSlots);
        }
        
        private void endFling(boolean scrollIntoSlots) {
        	
        	mPendingTargetPos = -1;
            /*
             * Force the scroller's status to finished (without setting its
             * position to the end)
             */
            mScroller.forceFinished(true);
            
            // Notify the listener that scrolling has stopped
            if (scrollListener != null) {
            	scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            // Both sides are cleared of children that ended outside the view.
            detachOffScreenChildren(false);
            detachOffScreenChildren(true);
            
            // Re-applies the selection now that the scroller is finished, which moves focus and
            // the focus frame to the final child.
            setSelectedPositionInt(mSelectedPosition);
            if (scrollIntoSlots) {
                scrollIntoSlots();
            } 
        }
        
        private void clearSomeViews(){
            
        	int upCachePos = mFirstPosition - (mNumColums * 2);
        	int downCachePos = mFirstPosition + getChildCount() + mNumColums;
        	
            if(upCachePos < 0) {
            	upCachePos = 0;
            }
            
            for (int pos = upCachePos; pos < mFirstPosition - mNumColums; pos++) {
                View cachedView = mDataViewRecycler.get(pos);
                if(cachedView != null){
                	removeDetachedView(cachedView, true);
                	AliLogUtil.d(TAG, "removeDetachedView at upCachedPos" + pos);
                }
            }
            
            for (int pos = downCachePos ; pos < downCachePos + mNumColums; pos++) {
                View cachedView = mDataViewRecycler.get(pos);
                if(cachedView != null){
                	removeDetachedView(cachedView, true);
                	AliLogUtil.d(TAG, "removeDetachedView at downCachePos" + pos);
                }
            }
        }
        
        public void run() {
        	// With no items, the animation ends at once and the idle state is reported.
        	if (mItemCount == 0) {
                // Nothing to do.
                endFling(true);
                return;
            }

            mShouldStopFling = false;

            final Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            final int y = scroller.getCurrY();

            // Flip sign to convert finger direction to list items direction
            // (e.g. finger moving down means list is moving towards the top)
            int delta = mLastFlingY - y;
            
            // A positive delta moves content down, and run then treats the first visible item as
            // the touched one; moving up uses the last visible item.
            if (delta > 0) {
            	mDownTouchPosition = mFirstPosition;
                // Don't fling more than 1 screen
                delta = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), delta);
            } else {
            	int offsetToLast = getChildCount() - 1;
            	mDownTouchPosition = mFirstPosition + offsetToLast;
                
                // Don't fling more than 1 screen
                delta = Math.max(-(getHeight() - getPaddingTop() - getPaddingBottom()), delta);
            }
            
            trackMotionScroll(delta);
            
            // Reposts itself until the scroller reports no more movement, then ends without
            // snapping.
            if (more) {
                mLastFlingY = y;
                post(this);
            } else {
                endFling(false);
            }
        } 
    }

	
	
	/**
	 * checkLayoutParams accepts only this type, so every child reaching setUpChild can be cast to
	 * it.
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

    @Override
    public View getSelectedItemView() {
        // Returns null when the selected item is not an attached child.
        return getChildAt(mSelectedPosition - mFirstPosition);
    }
}
