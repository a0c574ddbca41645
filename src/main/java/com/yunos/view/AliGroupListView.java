package com.yunos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.HashMap;

/**
 * A view that shows items in groups; the first row of each group is the group title.
 */
public class AliGroupListView extends AliCoverAbsSpinner implements
        GestureDetector.OnGestureListener {

    private static final String TAG = "AliGroupGridView";

    /**
     * Delay in milliseconds after the first scroll of a gesture before
     * mDisableSuppressSelectionChangedRunnable lets selection callbacks through again; it is
     * posted only when mShouldCallbackDuringFling is false.
     */
    private static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;

    private static final boolean localLOGV = false;

	/**
	 * Multiplier of the first laid-out data child's height that gives mTopAnchor in setUpChild; it
	 * is read only while mTopAnchor is still -1.
	 */
	protected int mAnchorChildOffset;

    /**
     * Milliseconds for distance scrolls started through FlingRunnable.startUsingDistance, which
     * moveUp and moveDown also pass explicitly; velocity flings ignore it.
     */
    private int mAnimationDuration = 500;

    /**
     * Helper for detecting touch gestures.
     */
    private GestureDetector mGestureDetector;

    /**
     * first anchor, will be updated when layout
     */
    protected int mTopAnchor = -1;

    /**
     * second anchor
     */
    protected int mBottomAnchor = 0;

    /**
     * The position of the item that received the user's down touch.
     */
    private int mDownTouchPosition;

    /**
     * The view that received the user's down touch.
     */
    private View mDownTouchView;

    /**
     * Executes the delta scrolls from a fling or scroll movement.
     */
    private FlingRunnable mFlingRunnable = new FlingRunnable();

    /**
     * Set to true to reset to disable callback pass to callback parent during
     * fling set to false to allow callback pass to callback parent during
     * fling
     */
    private boolean mShouldCallbackDuringFling = true;

    /**
     * Set to false to disable callback pass to callback parent on
     * unselected item click.
     */
    private boolean mShouldCallbackOnUnselectedItemClick = true;

   /**
    * Pixel gap placed above and below every title view, so it separates a title from the previous
    * group's last row and from its own first row.
    */
   private int mGroupSpacing = 0;

    /**
     * Pixel gap between consecutive data rows of one group; half of it is also kept as an inset at
     * the top and bottom fill limits.
     */
    private int mVerticalSpacing = 0;	
	
	/**
	 * Pixel gap between columns of a row, used only by calculateLeft.
	 */
	private int mHorizontalSpacing = 0;

    /**
     * If true, do not callback to item selected listener.
     */
    private boolean mSuppressSelectionChanged;

    /**
     * If true, we have received the "invoke" (center or enter buttons) key down event. When
     * false, we aren't going to receive the corresponding "invoke" key up event, so
     * we should ignore the center key up.
     */
    private boolean mReceivedInvokeKeyDown;

    /**
     * Sets mSuppressSelectionChanged = false.
     * 
     */
    private Runnable mDisableSuppressSelectionChangedRunnable = new Runnable() {
        // Posted by onScroll after the first scroll of a gesture and removed again by onFling, so
        // a plain drag regains selection callbacks after the timeout while a fling keeps them
        // held.
        public void run() {
            mSuppressSelectionChanged = false;
            selectionChanged();
        }
    };

    /**
     * When fling runnable runs, it resets this to false. Any method along the
     * path until the end of its run() can set this to true to abort any
     * remaining fling. For example, if we've reached either the topmost or
     * bottommost item, we will set this to true.
     */
    private boolean mShouldStopFling;

    /**
     * The currently selected item's child.
     */
    private View mSelectedChild;

    /**
     * Built by dispatchLongPress just before the context menu is requested and handed out by
     * getContextMenuInfo while that menu is created.
     */
    private AliCoverAdapterView.AdapterContextMenuInfo mContextMenuInfo;

    /**
     * Together with mTopMost, reset to 0 by layout and widened only when makeAndAddTitleView
     * reuses a cached title view.
     */
    private int mBottomMost;

    private int mTopMost;
    
    /**
     * The alpha of items that are not selected.
     */
    private float mUnselectedAlpha;
    
    private int mRows = 2;
    
    /**
     * Columns per row in each group, 4 by default; in single-row mode the fill and placement code
     * uses 1 instead, while moveUp, moveDown, scrollToPosition and clearSomeViews read this value
     * directly.
     */
    private int mNumColums = 4;
    
    /**
     * Height of the last data child placed by setUpChild; the scroll methods use it to estimate
     * where a row that is not yet attached would sit.
     */
    private int childHeight = 0;
    
    /**
     * Height of the last title placed by setUpTitleChild, used in the same estimates and in the
     * focus-frame offset for the first item of a group.
     */
    private int titleViewHeight = 0;
    
    /**
     * Marks each attached child as a title view (true) or a data view (false).
     */
    private HashMap<View, Boolean> isChildrenTitleView = new HashMap<View, Boolean>();
    
	private int mGravity;
	
	/**
	 * Optional frame drawn over the selected child; while it is null, both setFocusRect overloads
	 * do nothing.
	 */
	protected ViewFocusFrame mFocusView;
	
	/**
	 * Last rectangle handed to the focus frame, kept by setFocusRect(Rect).
	 */
	private Rect mLastFocusViewRect;
	
	/**
	 * Drawable painted by dispatchDraw as a 10-pixel-wide vertical strip whose left edge is
	 * mLineLeftOffset.
	 */
	private Drawable mLine;
	private int mLineLeftOffset;
	
    /**
     * Constructor used by the layout inflation.
     * 
     * @param context The application's context.
     * @param attrs The attributes set containing the styleable flags.
     */
    public AliGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // This view receives the detector's callbacks (onDown, onScroll, onFling, onSingleTapUp,
        // onLongPress); long press stays enabled so onLongPress can raise the context menu.
        mGestureDetector = new GestureDetector(getContext(), this, null, true /* ignoreMultitouch */);
        mGestureDetector.setIsLongpressEnabled(true);
        setChildrenDrawingCacheEnabled(true);
    }
    

	public int getAnchorChildOffset() {
		return mAnchorChildOffset;
	}

	/**
	 * Takes effect only if set before the first data child is placed, because setUpChild computes
	 * the anchors once.
	 */
	public void setAnchorChildOffset(int offset) {
		mAnchorChildOffset = offset;
	}
	
	public ViewFocusFrame getFocusView() {
		return mFocusView;
	}

	public void setFocusView(ViewFocusFrame view) {
		mFocusView = view;
	}
	
	protected int getTopAnchor() {
		return mTopAnchor;
	}
	
	protected int getBottomAnchor() {
		return mBottomAnchor;
	}
	
	/**
	 * Converts the child to absolute screen coordinates, because the focus frame is positioned
	 * with getScreenRect values rather than with this view's child coordinates.
	 */
	protected void setFocusRect(View v) {
		if (mFocusView != null) {
			setFocusRect(getScreenRect(v));
		}
	}
	
	/**
	 * A null rectangle is ignored; otherwise it is remembered and passed on to the focus frame.
	 */
	protected void setFocusRect(Rect r) {
		if (mFocusView != null && r != null){
			mLastFocusViewRect = r;
			mFocusView.setFocusRect(r);
		}
	}
	
	/**
	 * A null child yields an empty Rect at 0,0. For a child whose screen location is (100, 200)
	 * and whose size is 50 by 40, the result is (100, 200, 150, 240).
	 */
	public Rect getScreenRect(View child) {
		Rect r = new Rect();
		if (child != null) {
			int[] loc = new int[2];
			child.getLocationOnScreen(loc);
			r.set(loc[0], loc[1], loc[0] + child.getWidth(), loc[1] + child.getHeight());
		}
		return r;
	}
	
	/**
	 * When true, the fill, placement and adjustSelectOffset code treats every row as holding a
	 * single item.
	 */
	private boolean singleColumnMode;

	public boolean isSingleRowMode() {
		return singleColumnMode;
	}

	/**
	 * Does not request a layout, so the new mode applies from the next layout or fill.
	 */
	public void setSingleRowMode(boolean isSingleColumn) {
		this.singleColumnMode = isSingleColumn;
	}
	
	/**
	 * Nothing is invalidated here; the drawable shows up on the next dispatchDraw.
	 */
	public void setVerticalLineDrawable(Drawable line, int offset) {
		mLine = line;
		mLineLeftOffset = offset;
	}
	
    /**
     * Constructor used by the layout inflation.
     */
    public AliGroupListView(Context context, AttributeSet attrs) {
        // Falls back to the platform gallery style attribute as the default style.
        this(context, attrs, android.R.attr.galleryStyle);
    }

    /**
     * Constructor used by java source code.
     */
    public AliGroupListView(Context context) {
        this(context, null);
    }
    
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Layout, recycling and key navigation all cast mAdapter to AliGroupAdapter, so any other
        // adapter is rejected with IllegalArgumentException before it is stored.
        if (!(adapter instanceof AliGroupAdapter))
            throw new IllegalArgumentException();

        super.setAdapter(adapter);
    }

    /**
     * Whether the call back during fling.
     */
    public void setCallbackDuringFling(boolean shouldCallback) {
        // When false, onScroll and onFling set mSuppressSelectionChanged, so selectionChanged
        // callbacks are held until the delayed runnable or onFinishedMovement releases them.
        mShouldCallbackDuringFling = shouldCallback;
    }

    /**
     * Whether the call back on unselected item click.
     */
    public void setCallbackOnUnselectedItemClick(boolean shouldCallback) {
        // When false, onSingleTapUp reports a click only if the tapped position is already the
        // selected one.
        mShouldCallbackOnUnselectedItemClick = shouldCallback;
    }

    /**
     * Sets how long the transition animation should run when a child view
     * changes position. Only relevant if animation is turned on.
     * 
     * @param animationDurationMillis The duration of the transition, in
     *            milliseconds.
     * 
     */
    public void setAnimationDuration(int animationDurationMillis) {
        // Applies to scrolls started by scrollToChild, scrollToPosition, moveUp and moveDown, not
        // to velocity flings.
        mAnimationDuration = animationDurationMillis;
    }

    /**
     * Sets the spacing between items in a row 
     * 
     * @param horizontalSpacing The spacing between items in a row.
     * 
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Unlike the vertical and group spacing setters, this one does not request a layout, so
        // calculateLeft picks it up at the next placement.
        mHorizontalSpacing = horizontalSpacing;
    }

    /**
     * Sets the spacing between grouped items in a column 
     * 
     * @param verticalSpacing The spacing between items in a column.
     * 
     */
    public void setVerticalSpacing(int verticalSpacing) {
        // requestLayout is overridden below and does nothing while a LayoutTransition is set.
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }
    
    /**
     * 该参数用于指定每组之间间距
     * @param groupSpacing
     */
    public void setGroupSpacing(int groupSpacing) {
        mGroupSpacing = groupSpacing;
        requestLayout();
    }

    /**
     * Sets how many columns each group row has.
     *
     * @param columns The number of columns.
     * 
     */
    public void setNumColumns(int columns) {
    	// No layout is requested; the new column count applies from the next fill or full layout.
    	mNumColums = columns;
    }
    	
    /**
     * Sets the alpha of items that are not selected in the Gallery.
     *
     * @param unselectedAlpha the alpha for the items that are not selected.
     */
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Read in getChildStaticTransformation for every child except mSelectedChild.
        mUnselectedAlpha = unselectedAlpha;
    }
    
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Returning true tells the framework to apply the transformation: alpha 1 for the selected
        // child and mUnselectedAlpha for every other child, titles included.
        t.clear();
        t.setAlpha(child == mSelectedChild ? 1.0f : mUnselectedAlpha);
        return true;
    }
    
    /**
     * Scroll bar metrics are given in item units rather than pixels: extent 1, offset equal to the
     * selected position and range equal to the item count, so item 5 of 20 puts the thumb at 5/20.
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        // Only 1 item is considered to be selected
        return 1;
    }
    
    @Override
    protected int computeHorizontalScrollOffset() {
        // Current scroll position is the same as the selected position
        return getSelectedItemPosition();
    }
    
    @Override
    protected int computeHorizontalScrollRange() {
        // Scroll range is the same as the item count
        return getCount();
    }

    /**
     * Only this class's own LayoutParams pass, so children carrying other params get them
     * converted by generateLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return (p instanceof AliGroupListView.LayoutParams);
    }
    
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new AliGroupListView.LayoutParams(p);
    }
    
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AliGroupListView.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new AliGroupListView.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * After the superclass pass, the whole child list is rebuilt by layout(0, false); mInLayout
     * stays true for that rebuild so the base class can tell a layout is in progress.
     */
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

    /**
     * Tracks a motion scroll. In reality, this is used to do just about any
     * movement to items (touch scroll, arrow-key scroll, set an item as
     * selected).
     * 
     * @param deltaY Change in Y from the previous event.
     */
    void trackMotionScroll(int deltaY) {

        // With no children there is nothing to move or to fill from.
        if (getChildCount() == 0) {
            return;
        }

        if (deltaY == 0) {
            Log.d(TAG, "deltaY is zero, trackMotionScroll return ");
            return;
        }

        // A negative delta moves the content up, which uncovers space at the bottom, so toBottom
        // selects which edge is recycled and which is filled.
        boolean toBottom = deltaY < 0;

        // The delta is used as given; the callers limit it, FlingRunnable.run to one viewport per
        // frame and scrollFocusChildToFocusFrame through getLimitedMotionScrollAmount. For example
        // -30 moves every child up 30 pixels, recycles children now above the top padding and
        // fills rows below.
        int limitedDeltaY = deltaY;

        // Children are moved first so that detachOffScreenChildren and the fill methods see the
        // new positions.
        offsetChildrenTopAndBottom(limitedDeltaY, toBottom);
        detachOffScreenChildren(toBottom);
        if (toBottom) {
            fillToGalleryBottom();
        } else {
            fillToGalleryTop();
        }

        invalidate();
    }

    int getLimitedMotionScrollAmount(boolean motionToDown, int deltaY) {

        // Moving down checks the last item and moving up checks the first one; getChildIndex
        // returns the child count for a position that is not attached, so getChildAt then yields
        // null and the delta passes through unchanged.
        int extremeItemPosition = motionToDown ? mItemCount - 1 : 0;
        View extremeChild = getChildAt(getChildIndex(extremeItemPosition));

        if (extremeChild == null) {
            return deltaY;
        }

        int extremeChildCenter = getCenterOfView(extremeChild);
        int galleryCenter = getCenterOfGallery();
        int top = extremeChild.getTop();
        int bottom = extremeChild.getBottom();

        int topAnchor = getTopAnchor();
        int bottomAnchor = getBottomAnchor();

        // The result stays 0, which blocks the scroll, unless one of the branches below finds room
        // to move.
        int returnValue = 0;
        if (motionToDown) {
			// The last item's center is below the middle and content still overflows, so the move
			// is allowed only until its bottom meets the bottom anchor: with anchor 400, bottom
			// 450 and delta -100, the limit is -50 and Math.max returns -50.
			if (extremeChildCenter > galleryCenter) {
				View lastChild = getChildAt(getChildCount() - 1);
				if (lastChild != null
						&& (lastChild.getBottom() > getHeight() || getLastVisiblePosition() != getCount() - 1)) {
					int limit = bottomAnchor - bottom;
					returnValue = motionToDown ? Math.max(limit, deltaY) : Math.min(limit, deltaY);
					Log.d(TAG, "limit amount = " + returnValue + " deltaY = " + deltaY);
				}
			}
        } else {
			// The first item's center is above the middle, so the move is allowed only until that
			// center reaches the middle: with middle 300, first center 250 and delta 80, the limit
			// is 50 and Math.min returns 50.
			if (extremeChildCenter < galleryCenter) {
				int limit = galleryCenter - extremeChildCenter;
				returnValue = motionToDown ? Math.max(limit, deltaY) : Math.min(limit, deltaY);
			}
        }        

        return returnValue;
    }

    /**
     * Offset the vertical location of all children of this view by the
     * specified number of pixels.
     * 
     * @param offset the number of pixels to offset
     * @toBottom true if the items should be visually moved down, false if
     *           they should be visually moved up
     */
    private void offsetChildrenTopAndBottom(int offset, boolean toBottom) {
        // Every attached child, titles included, is moved by the same amount; no measuring or
        // layout happens here.
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            child.offsetTopAndBottom(offset);
        }
    }

    /**
     * Vertical middle of the padded content area; with height 720 and top and bottom padding 20
     * and 40 it is (720 - 60) / 2 + 20 = 350.
     */
    private int getCenterOfGallery() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
    }

    private static int getCenterOfView(View view) {
        return view.getTop() + view.getHeight() / 2;
    }

    /**
     * Detaches children that are off the screen (i.e.: AliGroupListView is
     * pushing them into recycler).
     * 
     * @param toBottom Whether to detach children based on views above the
     *            current focus, or views below the current focus
     */
    private void detachOffScreenChildren(boolean toBottom) {
        // A data child's position is mFirstPosition plus its child index minus the number of title
        // children before it, since titles take child slots but no data position.
        int numChildren = getChildCount();
        int firstPosition = mFirstPosition;
        int start = 0;
        int count = 0;
        // When scanning from the top this counts the titles passed so far; when scanning from the
        // bottom it starts at the number of titles on screen and drops as titles are passed.
        int titleViewCount = 0;
        AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;
        if (toBottom) {
            final int galleryTop = getPaddingTop();
            for (int i = 0; i < numChildren; i++) {
                final View child = getChildAt(i);
                if (child.getBottom() >= galleryTop) {
                    break;
                } else {
                    count++;
                    // Unboxing the map entry requires every attached child to have one, which is
                    // why each detached child is removed from the map below.
                    if(isChildrenTitleView.get(child)) {
                    	// Example with children [title, item 5, item 6] and mFirstPosition 5: the
                    	// title at index 0 is stored under the group of position 5 + 0 - 0 = 5,
                    	// then item 5 at index 1 maps to 5 + 1 - 1 = 5.
                    	int groupIndex = adapter.getGroupIndexBy(firstPosition + i - titleViewCount);
                    	mTiTleViewRecycler.put(groupIndex, child);
                    	titleViewCount++;
                    } else {
                    	mDataViewRecycler.put(firstPosition + i - titleViewCount, child);
                    }
                    isChildrenTitleView.remove(child);
                }
            }
        } else {
            final int galleryBottom = getHeight() - getPaddingBottom();
            // Scanning upward, the counter starts at the total number of titles, so for a data
            // child it equals the titles above it.
            titleViewCount = getScreenTitleViewCount();
            for (int i = numChildren - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                if (child.getTop() <= galleryBottom) {
                    break;
                } else {
                    start = i;
                    count++;
                    if(isChildrenTitleView.get(child)) {
                    	// For a title the counter still includes the title itself, so adding 1
                    	// points at the data item right below it, which belongs to the same group.
                    	int groupIndex = adapter.getGroupIndexBy(firstPosition + i - titleViewCount + 1);
                    	mTiTleViewRecycler.put(groupIndex, child);
                    	titleViewCount--;
                    } else {
                    	// Each data view removed from the bottom also shrinks mLastPosition,
                    	// keeping it on the last attached data item.
                    	mDataViewRecycler.put(firstPosition + i - titleViewCount, child);
                    	mLastPosition--;
                    }
                    isChildrenTitleView.remove(child);
                }
            }
        }

        // From the top the detached range starts at index 0; from the bottom start ends up at the
        // lowest detached index, because the scan moves upward.
        detachViewsFromParent(start, count);
        Log.d(TAG, "detachViewsFromParent start: " + start + " total: " + count);
        Log.d(TAG, "detachViewsFromParent totop=" + toBottom + " titleViewCount = " + titleViewCount);
        // Only detaching at the top changes the first data position, and titles are not counted:
        // removing a title and one item moves mFirstPosition by 2 - 1 = 1.
        if (toBottom) {
            mFirstPosition += count - titleViewCount;
        }
    }

    /**
     * Notifies the scroll listener that scrolling has become idle.
     */
    private void scrollIntoSlots() {
        // Only reports the idle state to the scroll listener; children are not moved here.
        Log.d(TAG, "scrollIntoSlots");
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /**
     * Fires the suppressed selection callback, if any, and redraws.
     */
    private void onFinishedMovement() {
        // Releases a selection callback held during a fling, then redraws.
        if (mSuppressSelectionChanged) {
            mSuppressSelectionChanged = false;

            // We haven't been callbacking during the fling, so do it now
            super.selectionChanged();
        }
        invalidate();
    }

    @Override
    void selectionChanged() {
        // While a fling or a possible fling is in progress with callbacks disabled, the selection
        // callback is held back instead of being sent.
        if (!mSuppressSelectionChanged) {
            super.selectionChanged();
        }
    }

    @Override
    void layout(int delta, boolean animate) {

        Log.d(TAG, "layout----------------------");
        // Fallback top for the first title when the selected child is not attached: the top
        // padding plus half the row spacing.
        int childrenTop = mSpinnerPadding.top + mVerticalSpacing / 2;

        // Data changes are applied first so that mItemCount and the selection are current for the
        // rest of the pass.
        if (mDataChanged) {
            handleDataChanged();
            mDataChanged = false;
            mNeedSync = false;
        }

        // With no items the list is reset and no views are added.
        if (mItemCount == 0) {
            resetList();
            return;
        }

        // While a scroll is running the children are left alone; rebuilding them would discard the
        // positions the running scroll is moving.
        if (!mFlingRunnable.mScroller.isFinished()) {
            Log.d(TAG, "mScroller not finish ,layout exit");
            return;
        }

        // The selected child's current top becomes the anchor, so a relayout keeps the selection's
        // row where it was on screen.
        if (mSelectedPosition >= 0) {
            View selectedChild = getChildAt(getChildIndex(mSelectedPosition));
            if (selectedChild != null) {
                childrenTop = selectedChild.getTop();
            }
        } else if (mNextSelectedPosition >= 0) {
            setSelectedPositionInt(mNextSelectedPosition);
        }
        mLastPosition = -1;

        // All current children are handed to the recycler and detached, and the list is rebuilt
        // from scratch.
        recycleAllViews();
        // clear out old views
        detachAllViewsFromParent();

        mBottomMost = 0;
        mTopMost = 0;

        // getGroupIndexBy returns the group of the selected position, and that group's title is
        // placed first at childrenTop.
        AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;
        int positionInGroup = adapter.getGroupIndexBy(mSelectedPosition);
        mFirstPosition = mSelectedPosition;
        // With mLastPosition one below the selection, fillToGalleryBottom starts at the selected
        // item, and fillToGalleryTop starts at the item just before it.
        mLastPosition = mSelectedPosition - 1;
        Log.d(TAG, "in layout makeAndAddView childrenTop=" + childrenTop);
        View titleView = makeAndAddTitleView(positionInGroup, 0 /* offset */, childrenTop, true);
        // Every child added from here on is marked in isChildrenTitleView, which
        // detachOffScreenChildren, getChildIndex and the fill methods depend on.
        isChildrenTitleView.put(titleView, true);
        // Position items.
        fillToGalleryBottom();
        // The top fill runs after the bottom fill and inserts children at index 0, so the child
        // list stays in top-to-bottom order.
        fillToGalleryTop();
        
        // Data views are not reused by makeAndAddView, so the data cache is emptied after a full
        // layout; cached titles stay available to makeAndAddTitleView.
        mDataViewRecycler.clear();
        invalidate();
        checkSelectionChanged();
        mDataChanged = false;
        mNeedSync = false;
        // Setting the next selection equal to the current one leaves no pending selection change
        // for the superclass.
        setNextSelectedPositionInt(mSelectedPosition);

        updateSelectedItemMetadata();
    }

    /**
     * Corrects an offset so that the list aligns with its top or bottom edge.
     * @param sel
     *            the reference child
     * @param initOffset
     *            the original offset
     * @return the corrected offset
     */
    private int adjustSelectOffset(View sel, int initOffset) {
		// The offset is first widened so that the rows below the selection reach the bottom
		// padding, then narrowed so that rows above reach the top padding, and finally replaced
		// when the first or last item is already visible.
		int delta = initOffset;
		int childW = sel.getHeight();
		
		//屏幕高减去padding的高，再减去sel的高, 得到最后一个元素与底部的距离, 再减去childW就是最底部元素的Bottom距离底部的距离
		int firstChildBottom = getBottom() - getTop() - mSpinnerPadding.left - mSpinnerPadding.right - sel.getTop() - delta - childW;
		int selViewIndex = mSelectedPosition;
		View lastChild = getChildAt(getChildCount() - 1);
		View firstChild = getChildAt(0);
		int lastChildTop = lastChild.getBottom();
		int firstChildTop = firstChild.getTop();
		
		int index = mSelectedPosition;
		// One step in the walks below moves a whole row of items.
		int rows = singleColumnMode ? 1 : mNumColums;
		// selected childView 剩余距离补满底部, 至该child的最后一个孩子,并对齐底部
		while (index < mItemCount - 1 && firstChildBottom > mSpinnerPadding.bottom) {
			// Each step uses up one row height plus the row spacing; any space still left after
			// reaching the last item or the bottom padding is added to the offset.
			firstChildBottom -= childW + mVerticalSpacing;
			index = index + rows;
		}
		// Only a positive remainder is added, which pushes the content down into the empty space
		// below.
		if (firstChildBottom > 0) {
			delta += firstChildBottom;
		}

		//sel childView 可移动的最大距离
		int selectedChildTop = sel.getTop() + delta;

		//childView 补上底部后再补满顶部
		index = mSelectedPosition;
		// The post-decrement and the subtraction together lower index by rows + 1 on each step;
		// the space that remains above is then taken back from the offset.
		while (index-- > 0 && selectedChildTop > mSpinnerPadding.top) {
			selectedChildTop -= childW + mVerticalSpacing;
			index = index - rows;
		}
		if (selectedChildTop > 0) {
			delta = delta - selectedChildTop;
		}
		
		// With the last item visible, the offset is recomputed from the last child's bottom alone.
		if(getLastVisiblePosition() == mItemCount - 1) {
			delta = getBottom() - getTop() - mSpinnerPadding.left - mSpinnerPadding.right + mSpinnerPadding.top - lastChildTop;
			Log.d(TAG, "last initOffset = " + delta);
		}

		// This check runs last, so when the first item is visible it wins and aligns the first
		// child's top to the top padding: padding 20 and top 50 give -30.
		if(getFirstVisiblePosition() == 0) {
			delta = mSpinnerPadding.top - firstChildTop;
			Log.d(TAG, "first initOffset = " + delta);
		}

        return delta;
    }

    
    /**
     * Adds data views above the topmost child and places each view's bottom edge at nextTop,
     * walking positions downward from mFirstPosition - 1 and inserting a group's title above its
     * first row, until nextTop drops to topLimit.
     */
    private void fillToGalleryTop() {
		Log.d(TAG, "fillToGalleryTop");
		// Set state for initial fill
		AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;

		final int rowVerticalSpacing = mVerticalSpacing;
		final int groupSpacing = mGroupSpacing;
		// No view is started once its bottom would reach the top padding plus half the row
		// spacing.
		final int topLimit = mSpinnerPadding.top + rowVerticalSpacing / 2;

		int nextTop;
		int curPosition;
		int pervPosition;
		int curGroupIndex;

		View correctRowChild;
		View topChildToEnd;
		int rows = singleColumnMode ? 1 : mNumColums;
		
		int initialPosition;
		if (getChildCount() != 0) {
			topChildToEnd = getChildAt(0);
			//当前display最顶部的child为每行第一列时,当底部进行fill时,下一个pos需要虑换到前一行最后一列,这里运算由top进行fill时使用
			boolean isTopLineFirstChild = (mFirstPosition - 1) % rows == rows - 1;
			// If the previous position falls in the last column it starts a new row above, one row
			// spacing over the topmost child; otherwise it joins the topmost child's row and
			// shares its bottom.
			nextTop = isTopLineFirstChild ? topChildToEnd.getTop() - rowVerticalSpacing : topChildToEnd.getBottom();
			initialPosition = mFirstPosition - 1;
		} else {
			// Without children the walk starts from position 0 at the bottom padding, and the
			// running fling is asked to stop.
			initialPosition = 0;
			nextTop = getBottom() - getTop() - mSpinnerPadding.bottom;
			topChildToEnd = getChildAt(0);
			mShouldStopFling = true;
		}
		
		curPosition = initialPosition;
		boolean isPervGroupLine;
		// A negative start means position 0 is already attached, so only the first group's title
		// may still be missing.
		if (curPosition >= 0) {
			curGroupIndex = adapter.getGroupIndexBy(curPosition);
			// getGroupIndexBy returning a negative value ends the walk as having run past the
			// data.
			while (nextTop > topLimit && curPosition >= 0 && curGroupIndex >= 0) {
				int pos = adapter.getPositionInGroup(curPosition);
				Log.d(TAG, "posInGroup = " + pos);
				pervPosition = pos + 1;
				// The item is the last of its group, so the walk has just climbed out of the next
				// group and that group's title has to sit above its first row.
				if (pervPosition == adapter.getDataCountByGroup(curGroupIndex)) {
					if(isChildrenTitleView.get(topChildToEnd) == false) {
						// The title's bottom is placed one group spacing above the topmost child,
						// and the next row goes one group spacing above the title.
						View child = makeAndAddTitleView(curGroupIndex + 1, 0, topChildToEnd.getTop() - groupSpacing, false);
						nextTop = child.getTop() - groupSpacing;
						isChildrenTitleView.put(child, true);
						if(nextTop <= topLimit) {
							return;
						}
					} else {
						// The title is already attached, so the next row only needs to clear it by
						// the group spacing.
						nextTop = topChildToEnd.getTop() - groupSpacing;
					}
				} else {
					// A column index of rows - 1 marks the right end of a row, so a new row starts
					// above; other items keep the current row's bottom.
					isPervGroupLine = (pos + 1) % rows == 0;
					if(isPervGroupLine) {
						nextTop = topChildToEnd.getTop() - rowVerticalSpacing;
					} else if(isChildrenTitleView.get(topChildToEnd) == true) {
						nextTop = topChildToEnd.getTop() - groupSpacing;
					}
					
				}


				// A row whose bottom would reach the top limit is not started.
				if (nextTop <= topLimit) {
					return;
				}
				// The offset from the selected position reaches setUpChild, which marks the child
				// selected only when the offset is 0.
				correctRowChild = makeAndAddView(curPosition, curPosition - mSelectedPosition, nextTop, false);	
				isChildrenTitleView.put(correctRowChild, false);
				topChildToEnd = correctRowChild;
				mFirstPosition = curPosition;
				// Called after each add so that the selected item gets selection and focus as soon
				// as it is attached.
				updateSelectedItemMetadata();
				curPosition--;
				curGroupIndex = adapter.getGroupIndexBy(curPosition);
				// Stepping past position 0 returned a negative group, so the title for group
				// curGroupIndex + 1 is placed above the first row; that is group 0 when the
				// adapter reports -1.
				if (curGroupIndex < 0) {
					Log.d(TAG, "curGroupIndex < 0, make first TitleView");
					topChildToEnd = makeAndAddTitleView(curGroupIndex + 1, 0,  topChildToEnd.getTop() - groupSpacing, false);
					nextTop = topChildToEnd.getTop() - groupSpacing;
					isChildrenTitleView.put(topChildToEnd, true);
				}
			}
		} else {
			// Puts the first group's title above position 0 if the topmost child is still a data
			// view.
			if(isChildrenTitleView.get(topChildToEnd) == false) {
				View view = makeAndAddTitleView(0, 0, topChildToEnd.getTop() - groupSpacing, false);
				int nextTopX = view.getTop() - groupSpacing;
				isChildrenTitleView.put(view, true);
			}
			Log.d(TAG, "reached gallery top, no child anymore");
		}
	}
    

	/**
	 * Adds data views below the last attached child and places each view's top edge at nextBottom,
	 * walking positions upward from mLastPosition + 1 and inserting a title before each group's
	 * first item, until nextBottom reaches the bottom limit or the items run out.
	 */
	private void fillToGalleryBottom() {
        Log.d(TAG, "fillToGalleryBottom");
        // Set state for initial fill
        AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;

        final int rowVerticalSpacing = mVerticalSpacing;
        final int groupSpacing = mGroupSpacing;
        // The limit is the view's height minus the bottom padding and half the row spacing.
        final int rowBottomLimit = getBottom() - getTop() - getPaddingBottom() - rowVerticalSpacing / 2;
        final int childCount = getChildCount();
        final int itemCount = mItemCount;

        int nextBottom;
        int curPosition;
        int curGroupIndex;

        View correctRowChild;
        View bottomChildToEnd;
        int rows = singleColumnMode ? 1 : mNumColums;
        
        if (childCount != 0) {
			bottomChildToEnd = getChildAt(childCount - 1);
			// A position that divides evenly by the column count starts a new row one row spacing
			// below the last child; otherwise it joins the last child's row and shares its top.
			boolean isBottomLineLastChild = (mLastPosition + 1) % rows == 0;
			nextBottom = isBottomLineLastChild ? bottomChildToEnd.getBottom() + rowVerticalSpacing : bottomChildToEnd.getTop();
			curPosition = mLastPosition + 1;
		} else {
			// Without children the walk starts at the last item, placed at the top padding, and
			// the running fling is asked to stop.
			curPosition = mItemCount - 1;
			mFirstPosition = curPosition;
			nextBottom = getPaddingTop();
			bottomChildToEnd = getChildAt(getChildCount() - 1);
			mShouldStopFling = true;
		}
		curGroupIndex = adapter.getGroupIndexBy(curPosition);
        // Items of one row share nextBottom, so once a row starts above the limit it is completed
        // even if it reaches past the limit.
        while (nextBottom < rowBottomLimit && curPosition < itemCount) {
            int pos = adapter.getPositionInGroup(curPosition);
            // Position 0 in a group means a new group starts, so its title has to come first.
            if (pos == 0) {
                // need to add a title view
                if (isChildrenTitleView.get(bottomChildToEnd) == false) {
                    // The title goes one group spacing below the last child, and the group's first
                    // row goes one group spacing below the title.
                    View view = makeAndAddTitleView(curGroupIndex, 0,
                            bottomChildToEnd.getBottom() + groupSpacing, true);
                    nextBottom = view.getBottom() + groupSpacing;
                    isChildrenTitleView.put(view, true);
                    // The title alone already reached the limit, so the group's first row is left
                    // for a later fill.
                    if (nextBottom >= rowBottomLimit) {
                        break;
                    }

                } else {
                    nextBottom = bottomChildToEnd.getBottom() + groupSpacing;
                }
            } else if (pos % rows == 0) {
                // The first column of a later row in the group starts a new row below the last
                // child.
                nextBottom = bottomChildToEnd.getBottom() + rowVerticalSpacing;
            }
            // Passing the offset from the selected position lets setUpChild mark the selected
            // item.
            correctRowChild = makeAndAddView(curPosition, curPosition - mSelectedPosition,
                    nextBottom, true);
            isChildrenTitleView.put(correctRowChild, false);
            bottomChildToEnd = correctRowChild;
            mLastPosition = curPosition;
            curPosition++;
            updateSelectedItemMetadata();
            curGroupIndex = adapter.getGroupIndexBy(curPosition);
            Log.d(TAG, "mLastPosition = " + mLastPosition + ";curPosition = " + curPosition);
        }
        Log.d(TAG, "mLastPosition = " + mLastPosition);
    }

    /**
     * Data views are requested with a null convertView, so each call inflates or builds a fresh
     * view; the data cache is not consulted.
     */
    private View makeAndAddView(int pos, int offset, int top, boolean atBottom) {
        Log.d(TAG, "makeAndAddView " + pos);
        View child = null;
        // Ask the adapter for a new view
        Log.d(TAG, "get new View at " + pos);
        // The adapter is asked for the data view at this position.
        child = mAdapter.getView(pos, null, this);
        setUpChild(pos, child, offset, top, atBottom);
        Log.d(TAG, "getChildCount() " + getChildCount());
        return child;
    }
    
    /**
     * Title views are cached by group index and reused unless the data changed.
     */
    private View makeAndAddTitleView(int position, int offset, int top, boolean atBottom) {
        Log.d(TAG, "makeAndAddTitleView " + position);
        View child = null;
        // After a data change cached titles may show stale content, so a new one is requested.
        if(!mDataChanged) {
            Log.d(TAG, "try to find cached view at " + position);
        	child = mTiTleViewRecycler.get(position);
        	if(child != null) {
	            Log.d(TAG, "found cached view at " + position);
	            int newTop = child.getTop();
	            // The cached view's old top is used to widen mBottomMost and mTopMost before it is
	            // placed again.
	            mBottomMost = Math.max(mBottomMost, newTop + child.getMeasuredHeight());
	            mTopMost = Math.min(mTopMost, newTop);
	            setUpTitleChild(child, offset, top, atBottom);
        		return child;
	        } 
        }
        Log.d(TAG, "get new View at " + position);
        // getTitleView is given the group index, not a data position.
        child = ((AliGroupAdapter) mAdapter).getTitleView(position, null, this);
        setUpTitleChild(child, offset, top, atBottom);
        return child;
    }

    /**
     * Adds and places one title at the left edge with its measured width; with atBottom the top
     * argument is the title's top edge, otherwise it is its bottom edge.
     */
    private void setUpTitleChild(View child, int offset, int top, boolean atBottom) {

        // Respect layout params that are already in the view. Otherwise make some up...
        AliGroupListView.LayoutParams lp = (AliGroupListView.LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = (AliGroupListView.LayoutParams) generateDefaultLayoutParams();
        }

        // Index -1 appends and index 0 prepends, which keeps the child list in top-to-bottom order
        // for getChildIndex and detachOffScreenChildren.
        addViewInLayout(child, atBottom ? -1 : 0, lp);
        // Titles are never selected or focusable, so key focus and the selection frame stay on
        // data views.
        child.setSelected(false);
        child.setFocusable(false);

        // Get measure specs
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
                mSpinnerPadding.top + mSpinnerPadding.bottom + mVerticalSpacing, lp.height);
        // The height spec subtracts the vertical padding and one row spacing, the width spec the
        // horizontal padding.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec,
                mSpinnerPadding.left + mSpinnerPadding.right, lp.width);

        // Measure child
        child.measure(childWidthSpec, childHeightSpec);

        int childRight = 0 + child.getMeasuredWidth();
        int childLeft = 0;
        int childBottom;
        int childTop;

        int childH = child.getMeasuredHeight();
        if (atBottom) {
            childTop = top;
            childBottom = childTop + childH;
        } else {
            childBottom = top;
            childTop = childBottom - childH;
        }

        child.layout(childLeft, childTop, childRight, childBottom);
        // The last placed title's height is kept for the scroll estimates.
        titleViewHeight = childBottom - childTop;
    }
    
    
    /**
     * Adds and places one data view; its left edge comes from calculateLeft and the meaning of top
     * follows atBottom as in setUpTitleChild.
     */
    private void setUpChild(int position, View child, int offset, int top, boolean atBottom) {

        // Respect layout params that are already in the view. Otherwise make some up...
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        }

        // Same order rule as for titles: appended when filling downward, prepended when filling
        // upward.
        addViewInLayout(child, atBottom ? -1 : 0, lp);

        // Only the item at offset 0, the selected position, is marked selected.
        child.setSelected(offset == 0);

        // Get measure specs
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
                mSpinnerPadding.top + mSpinnerPadding.bottom + mVerticalSpacing, lp.height);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec,
                mSpinnerPadding.left + mSpinnerPadding.right, lp.width);

        // Measure child
        child.measure(childWidthSpec, childHeightSpec);
        // The measured sizes are used, because the view has just been measured and not laid out
        // yet.
        int childLeft = calculateLeft(position, child, true);
        int childRight = childLeft + child.getMeasuredWidth();

        int childH = child.getMeasuredHeight();
        int childTop;
        int childBottom;
        if (atBottom) {
            childTop = top;
            childBottom = childTop + childH;
        } else {
            childBottom = top;
            childTop = childBottom - childH;
        }
        
		// The anchors are computed once, from the first data child placed. With height 200, offset
		// 1 and spacing 20, the top anchor is 200 and the bottom anchor 200 + 400 + 20 = 620.
		if (mTopAnchor == -1) {
			mTopAnchor = childH * mAnchorChildOffset;
			mBottomAnchor = mTopAnchor + childH * 2 + mVerticalSpacing;
		}
        child.layout(childLeft, childTop, childRight, childBottom);
        childHeight = childBottom - childTop;
    }
    
    /**
     * <p>
     * Computes the left position of a view and returns it.
     * </p>
     * 
     * @param position position of the view that is being laid out
     * @param child the AliGroupListView childView that is being positioned
     * @param fromMeasureLayout if true, the measured sizes are used, otherwise the laid out sizes.
     * @return The left position of the view
     */
    private int calculateLeft(int position, View child, boolean fromMeasureLayout) {
    	// Centers the full row width in the padded space and steps across by child width plus
    	// spacing, assuming every child has the same width.
    	AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;
        final int myWidth = fromMeasureLayout ? getMeasuredWidth() : getWidth();
        final int childWidth = fromMeasureLayout ? child.getMeasuredWidth() : child.getWidth();
        int childLeft = 0;
        int rows = singleColumnMode ? 1 : mNumColums;
        // Example: width 1280, padding 40 on each side, child width 260, 4 columns, spacing 20
        // gives 1280 - 80 - 1040 - 60 = 100 pixels left over.
        final int availableSpace = myWidth - mSpinnerPadding.right - mSpinnerPadding.left
                - (childWidth * rows) - (mHorizontalSpacing * (rows - 1));
        // The column comes from the item's position within its group, so each group's first item
        // starts in column 0.
        int pos = adapter.getPositionInGroup(position);
        int line = pos % rows;
        // Continuing the example, the offset is 50 + 40 = 90, so the item at group position 6
        // (column 2) gets left 280 * 2 + 90 = 650.
        int colunmOffset = availableSpace / 2 + mSpinnerPadding.left;
        childLeft = (childWidth + mHorizontalSpacing) * line + colunmOffset;
        Log.d(TAG, "calculateLeft pos, " + position + " childLeft = " + childLeft);
        return childLeft;
    }

    /**
     * Every touch is consumed; the detector sees the event first, so a fling it starts on
     * ACTION_UP is already running when onUp checks the scroller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Give everything to the gesture detector
        int keyAction = event.getAction();
        mGestureDetector.onTouchEvent(event);

        // Lifting or cancelling the finger clears the pressed state and, if no fling started,
        // reports the idle state.
        if (keyAction == MotionEvent.ACTION_UP) {            
            // Helper method for lifted finger
            onUp();
        } else if (keyAction == MotionEvent.ACTION_CANCEL) {
            onCancel();
        }

        return true;
    }

    /**
     * A tap on an item scrolls that child toward the vertical middle and then reports the click
     * according to mShouldCallbackOnUnselectedItemClick.
     */
    public boolean onSingleTapUp(MotionEvent e) {

        if (mDownTouchPosition >= 0) {

            // Pass the click so the client knows, if it wants to.
            scrollToChild(mDownTouchPosition - mFirstPosition);

            if (mShouldCallbackOnUnselectedItemClick || mDownTouchPosition == mSelectedPosition) {
                performItemClick(mDownTouchView, mDownTouchPosition, mAdapter
                        .getItemId(mDownTouchPosition));
            }

            return true;
        }
        return false;
    }

    /**
     * startUsingVelocity expects the opposite sign of the detector's velocity, so the value is
     * negated before it is passed on.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Selection callbacks are held for the whole fling, and the pending release from onScroll
        // is removed so that it cannot fire mid-fling.
        if (!mShouldCallbackDuringFling) {
            // We want to suppress selection changes

            // Remove any future code to set mSuppressSelectionChanged = false
            removeCallbacks(mDisableSuppressSelectionChangedRunnable);

            // This will get reset once we scroll into slots
            if (!mSuppressSelectionChanged)
                mSuppressSelectionChanged = true;
        }

        // Fling the gallery!
        mFlingRunnable.startUsingVelocity((int) -velocityY);
        // The listener hears FLING here and again from startUsingVelocity when the velocity is not
        // 0.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        }

        return true;
    }

    /**
     * True between onDown and the first onScroll of a gesture.
     */
    private boolean mIsFirstScroll;

    /**
     * The detector reports distanceY as previous minus current, so a finger moving up 12 pixels
     * gives 12, and the negated -12 moves the content up by 12.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Keeps ancestors from taking over the drag once it has been recognised as a scroll.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (!mShouldCallbackDuringFling) {
            // Only the first scroll of a gesture holds the callbacks and posts the release, so the
            // timeout counts from the start of the drag.
            if (mIsFirstScroll) {
                /*
                 * We're not notifying the client of selection changes during the fling, and this
                 * scroll could possibly be a fling. Don't do selection changes until we're sure it
                 * is not a fling.
                 */
                if (!mSuppressSelectionChanged)
                    mSuppressSelectionChanged = true;
                postDelayed(mDisableSuppressSelectionChangedRunnable,
                        SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            }
        } else {
            // When callbacks are allowed during movement, any leftover suppression is lifted.
            if (mSuppressSelectionChanged)
                mSuppressSelectionChanged = false;
        }

        // Track the motion
        trackMotionScroll(-1 * (int) distanceY);

        mIsFirstScroll = false;
        return true;
    }

    /**
     * Stops any running scroll without scrollIntoSlots, records the touched item, and clears the
     * LayoutTransition so that requestLayout works again during the gesture.
     */
    public boolean onDown(MotionEvent e) {

        // Kill any existing fling/scroll
        mFlingRunnable.stop(false);

        // Get the item's view that was touched
        mDownTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());

        // pointToPosition gives a data position, and a negative value means no item was hit, so
        // nothing is pressed.
        if (mDownTouchPosition >= 0) {
            mDownTouchView = getChildAt(mDownTouchPosition - mFirstPosition);
            mDownTouchView.setPressed(true);
        }

        // Must return true to get matching events for this down event.
        mIsFirstScroll = true;

        // disable add/remove animations during our logic control in gesture onscroll operation
        setLayoutTransition(null);
        return true;
    }

    /**
     * Called when a touch event's action is MotionEvent.ACTION_UP.
     */
    void onUp() {

        // Idle is reported only if no fling was started by this lift; a running fling reports idle
        // itself through endFling.
        if (mFlingRunnable.mScroller.isFinished()) {
            scrollIntoSlots();
        }
        // Every child and this view lose the pressed state.
        dispatchUnpress();
    }

    /**
     * A cancel is handled exactly like a lift.
     */
    void onCancel() {
        onUp();
    }

    /**
     * Long presses outside any item are ignored; otherwise the pressed item's id is used to show
     * the context menu.
     */
    public void onLongPress(MotionEvent e) {

        if (mDownTouchPosition < 0) {
            return;
        }

        long id = getItemIdAtPosition(mDownTouchPosition);
        dispatchLongPress(mDownTouchView, mDownTouchPosition, id);
    }

    public void onShowPress(MotionEvent e) {}

    /**
     * Dispatches tap down state to its views
     * 
     * @param view - the view which will be put in the pressed state
     */
    private void dispatchPress(View view) {
        // A null view is skipped, but this view is still marked pressed.
        if (view != null) {
            view.setPressed(true);
        }

        setPressed(true);
    }

    private void dispatchUnpress() {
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

    /**
     * Only the selected child mirrors this view's pressed state.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {

        // Show the pressed state on the selected child
        if (mSelectedChild != null) {
            mSelectedChild.setPressed(pressed);
        }
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {

        // Returns false for a view the base class cannot map to a position.
        final int longPressPosition = getPositionForView(originalView);
        if (longPressPosition < 0) {
            return false;
        }

        final long longPressId = mAdapter.getItemId(longPressPosition);
        return dispatchLongPress(originalView, longPressPosition, longPressId);
    }

    @Override
    public boolean showContextMenu() {

        // The context menu is offered only while this view is pressed and something is selected.
        if (isPressed() && mSelectedPosition >= 0) {
            int index = mSelectedPosition - mFirstPosition;
            View v = getChildAt(index);
            return dispatchLongPress(v, mSelectedPosition, mSelectedRowId);
        }

        return false;
    }

    private boolean dispatchLongPress(View view, int position, long id) {
        boolean handled;

        // The menu info has to be in place before the request, because getContextMenuInfo returns
        // it while the menu is built.
        mContextMenuInfo = new AliCoverAdapterView.AdapterContextMenuInfo(view, position, id);
        handled = super.showContextMenuForChild(this);

        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up/down and invoke keys are given to this view directly.
        int keyCode = event.getKeyCode();
        // Vertical arrows, center and enter go straight to this view's onKeyDown and onKeyUp,
        // instead of first reaching the focused child that updateSelectedItemMetadata gave focus
        // to.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return event.dispatch(this);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Arrow keys move the selection through the move methods; left, right and up are reported
     * handled even when no move happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        int position = getSelectedItemPosition();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mReceivedInvokeKeyDown = true;
                // fallthrough to default handling
                handled = super.onKeyDown(keyCode, event);
                break;

            // Left and right step to the previous or next data position, crossing into the
            // neighbouring group at its edges.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (movePrevious()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (moveNext()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                }
                handled = true;
                break;

            // moveUp reports true whenever it is called, so the sound plays on each press.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (moveUp()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // A move is reported handled, so the default focus navigation does not run after
                // it; at the last row the key still goes to the default handling.
                if (moveDown()) {
                	playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                	handled = true;
                }
                break;

            // The menu key is not handled here and returns false.
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // An invoke key lifted after a matching key down shows the press for the standard pressed
        // duration and clicks the selected item.
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                // A key up without a matching key down is consumed but does nothing.
                if (mReceivedInvokeKeyDown) {
                    if (mItemCount > 0) {
                        // The unpress is posted so the pressed state stays visible briefly.
                        dispatchPress(mSelectedChild);
                        postDelayed(new Runnable() {
                            public void run() {
                                dispatchUnpress();
                            }
                        }, ViewConfiguration.getPressedStateDuration());

                        // getChildIndex is needed because titles sit between data children.
                        int selectedIndex = getChildIndex(mSelectedPosition);
                        performItemClick(getChildAt(selectedIndex), mSelectedPosition, mAdapter
                                .getItemId(mSelectedPosition));
                    }
                }
                // Clear the flag
                mReceivedInvokeKeyDown = false;
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
    

    /**
     * Moves to the previous data position; the flag tells scrollToPosition whether a group title
     * lies between the two items.
     */
    boolean movePrevious() {
        AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;
        boolean moved = false;
        int pos = mSelectedPosition - 1;
        if (pos >= 0) {
            int toGroupIndex = adapter.getGroupIndexBy(pos);
            int fromGroupIndex = adapter.getGroupIndexBy(mSelectedPosition);
            // scrollToPosition returns false while a scroll is running, so key presses during the
            // animation do not move the selection.
            moved = scrollToPosition(pos, toGroupIndex != fromGroupIndex);
        }
        return moved;
    }

    /**
     * Moves to the next data position in the same way as movePrevious.
     */
    boolean moveNext() {
        AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;
        boolean moved = false;
        int pos = mSelectedPosition + 1;
        if (pos < getCount()) {
            int toGroupIndex = adapter.getGroupIndexBy(pos);
            int fromGroupIndex = adapter.getGroupIndexBy(mSelectedPosition);
            moved = scrollToPosition(pos, toGroupIndex != fromGroupIndex);
        }
        return moved;
    }
    
    /**
     * Picks the item one row up in the same column; from a group's first row it goes to the
     * previous group's last row, in the nearest column not to the right of the current one.
     */
    boolean moveUp() {
    	AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;
        boolean isScrolled = false;
        // The default target is one full row up, which stays in the group when the item is not in
        // its first row.
        int nextSelectedPos = mSelectedPosition - mNumColums;
        int currentGroupIndex = adapter.getGroupIndexBy((int) mSelectedPosition);
        // A group change within one row's distance means the item sits in its group's first row.
        for (int i = 1; i <= mNumColums; i++) {
            int gotoIndex = (int) mSelectedPosition - i;
            int nextGroupIndex = adapter.getGroupIndexBy(gotoIndex);
            if (nextGroupIndex != currentGroupIndex) {
            	// Column of the previous group's last item; with 4 columns and 6 items it is (6 -
            	// 1) % 4 = 1.
            	int nextLineColumn = ((adapter.getDataCountByGroup(nextGroupIndex) - 1) % mNumColums);
            	int currentColumn = adapter.getPositionInGroup(mSelectedPosition) % mNumColums;
            	nextSelectedPos = mSelectedPosition - i;
            	// Steps back along that last row until the column no longer lies right of the
            	// current one. From column 0 the start is the last item in column 1, so one step
            	// lands on column 0; from column 3 the start in column 1 is kept.
            	while(nextLineColumn > currentColumn) {
            		nextSelectedPos--;
            		nextLineColumn--;
            	}
                isScrolled = true;
                break;
            }
        }
        // The boolean is passed as the cross-group flag, and the result is always true.
        isScrolled = scrollFocusChildToFocusFrame(nextSelectedPos, isScrolled, mAnimationDuration);
        return isScrolled;
    }

    /**
     * Picks the item one row down in the same column, or the group's last item if the next row is
     * shorter; from a group's last row it enters the next group in the same column, or at that
     * group's last item if the group is smaller.
     */
    boolean moveDown() {
        boolean moved = false;
		AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;

		int nextSelectedPos = mSelectedPosition;
		int currentGroupIndex = adapter.getGroupIndexBy(mSelectedPosition);
		boolean crossGroup = false;

		int groupCount = adapter.getDataCountByGroup(currentGroupIndex);
		int posInGroup = adapter.getPositionInGroup(mSelectedPosition);
		// Row index of the current item within its group.
		int linePostion = posInGroup / mNumColums;
		for (int i = 1; i <= mNumColums; i++) {
			int pos = adapter.getPositionInGroup(mSelectedPosition + i);
			int group = adapter.getGroupIndexBy(mSelectedPosition + i);
            Log.d(TAG, "nextGroupIndex = " + group);
            // Reaching a position the adapter maps to group -1 before the scan stops means no item
            // lies below, so no scroll starts and false is returned.
            if (group == -1) {
                return false;
            }
			// The first position of another group is that group's first item.
			if (group != currentGroupIndex) {
                // move into the next group, keeping the column when possible
                int newPosInGroup = adapter.getDataCountByGroup(group);
                int nextLineColumn = adapter.getPositionInGroup(mSelectedPosition) % mNumColums;
                int backwardCount = 0;
                nextSelectedPos = mSelectedPosition + i;
                // Moves right from the first item by the current column, but no further than the
                // new group's last item: from column 2 into a group of 2 items lands on its second
                // item.
                while (backwardCount < nextLineColumn
                        && nextSelectedPos < mSelectedPosition + i + newPosInGroup - 1) {
                    nextSelectedPos++;
                    backwardCount++;
                }
                crossGroup = true;
                break;
			}
			// Each same-group step becomes the candidate, so the scan ends one full row ahead
			// unless stopped early.
			nextSelectedPos = mSelectedPosition + i;
			int lineToIndex = pos / mNumColums;
			// The group's last item lies in a later row, so the shorter next row ends there: from
			// column 3 in a 6-item group with 4 columns this lands on item 5.
			if (lineToIndex > linePostion && pos == groupCount - 1) {
				break;
			}
		}
		// The cross-group flag lets the scroll leave room for the next group's title.
		moved = scrollFocusChildToFocusFrame(nextSelectedPos, crossGroup, mAnimationDuration);
		return moved;
	}

    /**
     * Scrolls by the child's distance from the vertical middle; a child above the middle gives a
     * positive distance, which moves the content down.
     */
    private boolean scrollToChild(int childIndex) {

        View view = getChildAt(childIndex);
        boolean scrolled = false;
        if (view != null) {
            final int distance = getCenterOfGallery() - getCenterOfView(view);
            mFlingRunnable.startUsingDistance(distance);
            scrolled = true;
        }
        return scrolled;
    }
    
	/**
	 * Computes how far the content must move to bring targetPos into view, selects it and starts
	 * that scroll; isTitleView means a group title lies between the current and target items.
	 */
	private boolean scrollToPosition(int targetPos, boolean isTitleView) {
		boolean scrolled = false;
		// Nothing happens while a scroll is running, and false is returned.
		if (mFlingRunnable.mScroller.isFinished()) {
			// Out-of-range targets are clamped to the first or last item.
			if (targetPos < 0) {
				targetPos = 0;
			}

			if (targetPos >= getCount()) {
				targetPos = getCount() - 1;
			}
			AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;
			int deltaY = 0;

			int childCount = getChildCount();
			int firstPos = mFirstPosition;
			int index = getChildIndex(targetPos);

			View targetChild = getChildAt(index);
			Log.d(TAG, "scrollToPosition targetPos = " + targetPos);
			int posInGroup = adapter.getPositionInGroup(targetPos);
			final int rowVerticalSpacing = mVerticalSpacing;
			final int groupSpacing = mGroupSpacing;

			// The target is not attached, so its place is estimated from the edge child and the
			// stored row and title heights.
			if (targetChild == null) {
				Log.d(TAG, "targetChild is null");
				// A target below the attached range is reached by scrolling up.
				if (targetPos > mLastPosition) {
					// Across a group boundary the next group's title is aligned to the top bound;
					// its top is one group spacing below the last child, or that child's own top
					// if it is already a title.
					if (isTitleView) {
						int y;
						if (isChildrenTitleView.get(getChildAt(childCount - 1)) == false) {
							y = getChildAt(childCount - 1).getBottom() + groupSpacing;
						} else {
							y = getChildAt(childCount - 1).getTop();
						}
						int dis = mSpinnerPadding.top + rowVerticalSpacing / 2 - y;
						deltaY = dis;
					} else {
						// Within a group the target row is assumed to come one row height and
						// spacing below the last child, and its bottom is aligned to the bottom
						// bound.
						int y = childHeight + rowVerticalSpacing + getChildAt(getChildCount() - 1).getBottom();
						int dis = getHeight() - mSpinnerPadding.bottom - rowVerticalSpacing / 2 - y;
						deltaY = dis;
					}
					Log.d(TAG, "targetPos > getLastVisiblePosition()");
				} else {
					// A target above the attached range is estimated upward from the first child's
					// top, subtracting a row plus any title and group spacing between them, then
					// aligned to the top bound.
					int y;
					if (isTitleView) {
						if (isChildrenTitleView.get(getChildAt(0)) == true) {
							if (posInGroup < mNumColums) {
								y = getChildAt(0).getTop() - (childHeight + groupSpacing + titleViewHeight + groupSpacing);
							} else {
								y = getChildAt(0).getTop() - (childHeight + groupSpacing);
							}
						} else {
							if (posInGroup < mNumColums) {
								y = getChildAt(0).getTop()
										- (childHeight + groupSpacing + groupSpacing + groupSpacing + titleViewHeight + titleViewHeight);
							} else {
								y = getChildAt(0).getTop() - (childHeight + groupSpacing + groupSpacing + titleViewHeight);
							}
						}
					} else {
						if (posInGroup < mNumColums) {
							y = getChildAt(0).getTop() - (rowVerticalSpacing + getChildAt(0).getHeight() + titleViewHeight + groupSpacing);
						} else {
							y = getChildAt(0).getTop() - (rowVerticalSpacing + getChildAt(0).getHeight());
						}
					}

					// The top bound is the top padding plus half the row spacing, as in the fill
					// limits.
					int dis = mSpinnerPadding.top + rowVerticalSpacing / 2 - y;
					deltaY = dis;
					Log.d(TAG, "targetPos < mFirstPosition");
				}
			} else {
				// The target is attached, so its real edges are used.
				int top = targetChild.getTop();
				int bottom = targetChild.getBottom();
				// Moving down: a new group's title goes to the top bound, a row hanging below the
				// bottom is lifted just enough, and a row already visible needs no scroll.
				if (targetPos > mSelectedPosition) {
					if (isTitleView) {
						int y = getChildAt(getChildIndex(targetPos)).getTop() - groupSpacing - titleViewHeight;
						int dis = mSpinnerPadding.top + rowVerticalSpacing / 2 - y;
						deltaY = dis;
						Log.d(TAG, "targetPos > mSelectedPosition spanGroup");
					} else if (bottom + mSpinnerPadding.bottom > getHeight()) {
						int dis = getHeight() - mSpinnerPadding.bottom - rowVerticalSpacing / 2 - bottom;
						deltaY = dis;
					} else {
						setSelectedPositionInt(targetPos);
					}
				} else {
					// Moving up to a group's first row also brings its title into view: with title
					// 60 and group spacing 20 the checked top is 80 pixels higher.
					if (posInGroup < mNumColums) {
						int y = titleViewHeight + groupSpacing;
						top -= y;
					}
					// Only a row above the top bound causes a scroll; with top bound 40 and
					// checked top 10 the content moves down 30.
					int topBound = mSpinnerPadding.top + rowVerticalSpacing / 2;
					if (top < topBound) {
						int dis = topBound - top;
						deltaY = dis;
						Log.d(TAG, "targetTop  < mSpinnerPadding.top : " + top + "<" + mSpinnerPadding.top);
					}
				}
			}

			Log.d(TAG, "scrollToPosition distance = " + deltaY);
			// Selection is applied before the scroll starts, so setSelectedPositionInt sees the
			// scroller idle and puts the frame on the child's current rectangle.
			setSelectedPositionInt(targetPos);

			// A distance of 0 starts nothing.
			mFlingRunnable.startUsingDistance(deltaY);
			scrolled = true;
		}
		return scrolled;
	}

	/**
	 * Like scrollToPosition, except that attached targets are moved to the top anchor, the
	 * distance is limited at the list ends, the duration is given by the caller, and true is
	 * returned even while a scroll blocks the move.
	 */
	private boolean scrollFocusChildToFocusFrame(int targetPos, boolean isTitleView, int animationDuration) {
		if (mFlingRunnable.mScroller.isFinished()) {
			if (targetPos < 0) {
				targetPos = 0;
			}

			if (targetPos >= getCount()) {
				targetPos = getCount() - 1;
			}
			// topAnchor is the line the selected row is brought to, set once in setUpChild.
			AliGroupAdapter adapter = (AliGroupAdapter) mAdapter;
			int topAnchor = getTopAnchor();
			int deltaY = 0;

			int childCount = getChildCount();
			int firstPos = mFirstPosition;
			int index = getChildIndex(targetPos);

			View targetChild = getChildAt(index);
			Log.d(TAG, "scrollToPosition targetPos = " + targetPos);
			int posInGroup = adapter.getPositionInGroup(targetPos);
			Log.d(TAG, "childPos:" + targetPos + ";index:" + index);
			final int rowVerticalSpacing = mVerticalSpacing;
			final int groupSpacing = mGroupSpacing;

			// The estimates for targets that are not attached match scrollToPosition.
			if (targetChild == null) {
				Log.d(TAG, "targetChild is null");
				if (targetPos > mLastPosition) {
					if (isTitleView) {
						int y;
						if (isChildrenTitleView.get(getChildAt(childCount - 1)) == false) {
							y = getChildAt(childCount - 1).getBottom() + groupSpacing;
						} else {
							y = getChildAt(childCount - 1).getTop();
						}
						int dis = mSpinnerPadding.top + rowVerticalSpacing / 2 - y;
						deltaY = dis;
					} else {
						int y = childHeight + rowVerticalSpacing + getChildAt(getChildCount() - 1).getBottom();
						int dis = getHeight() - mSpinnerPadding.bottom - rowVerticalSpacing / 2 - y;
						deltaY = dis;
					}
					Log.d(TAG, "targetPos > getLastVisiblePosition()");
				} else {
					int y;
					if (isTitleView) {
						// 第一个为TitleView
						if (isChildrenTitleView.get(getChildAt(0)) == true) {
							if (posInGroup < mNumColums) {
								y = getChildAt(0).getTop() - (childHeight + groupSpacing + titleViewHeight + groupSpacing);
							} else {
								y = getChildAt(0).getTop() - (childHeight + groupSpacing);
							}
						} else {
							if (posInGroup < mNumColums) {
								y = getChildAt(0).getTop()
										- (childHeight + groupSpacing + groupSpacing + groupSpacing + titleViewHeight + titleViewHeight);
							} else {
								y = getChildAt(0).getTop() - (childHeight + groupSpacing + groupSpacing + titleViewHeight);
							}
						}
					} else {
						// 第一个为内容行
						if (posInGroup < mNumColums) {
							y = getChildAt(0).getTop() - (rowVerticalSpacing + getChildAt(0).getHeight() + titleViewHeight + groupSpacing);
						} else {
							y = getChildAt(0).getTop() - (rowVerticalSpacing + getChildAt(0).getHeight());
						}
					}

					int dis = mSpinnerPadding.top + rowVerticalSpacing / 2 - y;
					deltaY = dis;
					Log.d(TAG, "targetPos < mFirstPosition");
				}
			} else {
				int top = targetChild.getTop();
				int bottom = targetChild.getBottom();
				// Moving down within the attached range positions the target relative to the
				// anchor rather than only bringing it into view.
				if (targetPos > mSelectedPosition) {
					if (isTitleView) {
						// Across groups the target row lands one title height, group spacing and
						// half row spacing below the anchor, which leaves room for its title
						// above.
						int dis = topAnchor - top + groupSpacing + titleViewHeight + rowVerticalSpacing / 2;
						deltaY = dis;
						Log.d(TAG, "targetPos > mSelectedPosition spanGroup");
					} else if (bottom + mSpinnerPadding.bottom > getHeight()) {
						int dis = getHeight() - mSpinnerPadding.bottom - rowVerticalSpacing / 2 - bottom;
						deltaY = dis;
					} else {
						// A visible row in the same group is moved so that its top lands on the
						// anchor: anchor 200 and top 420 give -220.
						int dis = topAnchor - top;
						deltaY = dis;
					}
				} else {
					if (posInGroup < mNumColums) {
						int y = titleViewHeight + groupSpacing;
						top -= y;
					}
					int topBound = mSpinnerPadding.top + rowVerticalSpacing / 2;
					if (top < topBound) {
						int dis = topBound - top;
						deltaY = dis;
						Log.d(TAG, "targetTop  < mSpinnerPadding.top : " + top + "<"
								+ mSpinnerPadding.top);
					}
				}
			}

			// A negative distance moves content up, toward the list's end, so that is the
			// direction passed to the limiter.
			deltaY = getLimitedMotionScrollAmount(deltaY < 0, deltaY);

			Log.d(TAG, "scrollToPosition distance = " + deltaY);
			// The scroll starts before the selection is applied, so setSelectedPositionInt finds
			// it running and moves the frame to the child's destination.
			mFlingRunnable.startUsingDistance(deltaY, animationDuration);
			setSelectedPositionInt(targetPos);
		}
		return true;
	}
    
    @Override
    public void requestChildFocus(View child, View focused) {
        Log.d(TAG, "requestChildFocus");
        // Give everything to the focused child
        super.requestChildFocus(child, focused);
    }
    
    /**
     * Returns null when targetPos is not between 0 and the child count; otherwise the data child
     * at that position, or null if it is not attached.
     */
    private View getTargetChildView(int targetPos) {
        int childCount = getChildCount();

        View targetChild = null;
        if (targetPos >= 0 && targetPos < childCount) {
            int index = getChildIndex(targetPos);
            targetChild = getChildAt(index);
        }
        return targetChild;
    }
    
    /**
     * Besides storing the selection, keeps the pending selection equal to it, moves focus to the
     * selected child and places the focus frame.
     */
    @Override
    public void setSelectedPositionInt(int position) {
        Log.d(TAG, "setSelectedPositionInt");
        super.setSelectedPositionInt(position);
        // Keeping the pending selection equal to the new one stops layout from replacing it with
        // an older value.
        mNextSelectedPosition = position;

        // Updates any metadata we keep about the selected item.
        updateSelectedItemMetadata();
        View child = getChildAt(getChildIndex(position));
        AliGroupAdapter adapter = ((AliGroupAdapter) mAdapter);
        int posInGroup = adapter.getPositionInGroup(position);
        if (child != null) {
            // During a running scroll the frame goes where the child will be once the scroll ends,
            // not where it is now.
            if (mFocusView != null && !mFlingRunnable.mScroller.isFinished()) {
            	// Advances the scroller to the current time; FlingRunnable.run computes the same
            	// offset again on its next frame.
            	mFlingRunnable.mScroller.computeScrollOffset();
                Rect rect = getScreenRect(child);
                int top = child.getTop();
                int bottom = child.getBottom();
            	int dy = 0;
            	// For a scroll started by startScroll from 0 to -d, start minus final is d, so the
            	// rectangle moves d pixels in the direction the content is moving.
            	if(posInGroup ==  1) {
                	Log.d(TAG, "1 " + rect);
            		Log.d(TAG, "getFinalY=" + mFlingRunnable.mScroller.getFinalY() + ";getStartY()=" + mFlingRunnable.mScroller.getStartY() + ";titleViewHeight:" + titleViewHeight);
            		dy = -mFlingRunnable.mScroller.getFinalY() + mFlingRunnable.mScroller.getStartY();
            		rect.offset(0, dy);
                	Log.d(TAG, "2 " + rect);
            		setFocusRect(rect);
            	} else if(posInGroup == 0) {
            		// The first item of a group gets the same shift, then moves up by the title
            		// height, half the group spacing and one row spacing.
            		dy = -mFlingRunnable.mScroller.getFinalY() + mFlingRunnable.mScroller.getStartY() - titleViewHeight - mGroupSpacing / 2 - mVerticalSpacing;
            		rect.offset(0, dy);
                	setFocusRect(rect);
            	}else {
            		// Final minus start, applied negated, gives the same d shift as the first
            		// branch.
            		dy = mFlingRunnable.mScroller.getFinalY() - mFlingRunnable.mScroller.getStartY();
            		rect.offset(0, -dy);
                	setFocusRect(rect);
            	}
                if (top >= getTopAnchor() && bottom <= getBottomAnchor()) {
                	setFocusRect(rect);
                }
                Log.d(TAG, "setFocusRect in dy = " + dy);
            } else {
            	// With no scroll running, or without a focus frame, the frame snaps to the child's
            	// current screen rectangle.
            	setFocusRect(child);
            }            
        }
    }
    
    /**
     * Moves selected state and focus from the previously selected child to the child at
     * mSelectedPosition; if that child is not attached, nothing changes.
     */
    private void updateSelectedItemMetadata() {
        Log.d(TAG, "updateSelectedItemMetadata");
        View oldSelectedChild = mSelectedChild;

        View child = getChildAt(getChildIndex(mSelectedPosition));
        if (child == null) {
            Log.d(TAG, "no focus change, exit.");
            return;
        }

        // We found it. Reestablish elements of the selected item state.
        // Record the selected child
        mSelectedChild = child;

        // The previous child is cleared only when the selection moved to a different view.
        if (oldSelectedChild != null && oldSelectedChild != child) {

            // Make sure its drawable state doesn't contain 'selected'
            oldSelectedChild.setSelected(false);
            oldSelectedChild.clearFocus();
            Log.d(TAG, "oldSelectedChild" + oldSelectedChild + " lose focus");
        }

        // requestFocus is skipped when the child already holds focus, which avoids repeated focus
        // changes during fills.
        if (!child.hasFocus()) {
        	child.setSelected(true);
            child.setFocusable(true);
            child.requestFocus();
            Log.d(TAG, "child " + child + " requestFocus");
        }
        Log.d(TAG, "child " + child + "has focus");
    }
    
	/**
	 * Walks the children in order and counts only data children from mFirstPosition. With children
	 * [title, 10, 11, title, 12], position 12 is at index 4.
	 */
	private int getChildIndex(int childPos) {
    	int count = super.getChildCount();
    	int pos = mFirstPosition;
    	for(int i = 0; i < count; i++) {
    		View child = getChildAt(i);
    		// A child missing from the map compares as not a title and is counted as data.
    		if(isChildrenTitleView.get(child) != true) {
	    		if(pos == childPos) {
	    			return i;
	    		} else {
	    			pos++;
	    		}
    		}
    	}
    	// A position that is not attached gives the child count, an index one past the end, so
    	// getChildAt returns null.
    	return count;
    }

	/**
	 * Re-layout happens only on an actual change.
	 */
	public void setGravity(int newGravity) {
		if (mGravity != newGravity) {
            mGravity = newGravity;
            requestLayout();
        }
	}
	
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    	super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    	Log.d(TAG, "onFocusChanged");
    	// On regaining focus the selection is applied again, so focus passes to the selected child
    	// and the frame is placed.
    	if(gainFocus) {
    		setSelectedPositionInt(mSelectedPosition);
    	}
    }
    
    /**
     * Counts the title children currently attached; detachOffScreenChildren uses this as its
     * starting count when scanning from the bottom.
     */
    private int getScreenTitleViewCount() {
    	int count = super.getChildCount();
    	int titleCount = 0;
    	for(int i = 0; i < count; i++) {
    		View child = getChildAt(i);
    		if(isChildrenTitleView.get(child) == true) {
	    		titleCount += 1;
    		}
    	}
    	return titleCount;
    }
    
    /**
     * A distinct subclass lets checkLayoutParams tell this view's params from foreign ones.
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
    
    /**
     * Drives velocity flings and fixed-distance scrolls: each posted frame reads the Scroller and
     * passes the change since the previous frame to trackMotionScroll, then posts itself again
     * until the scroller finishes or a fill asks it to stop.
     */
    private class FlingRunnable implements Runnable {
        /**
         * Tracks the decay of a fling scroll
         */
        private Scroller mScroller;

        /**
         * Y value reported by mScroller on the previous fling
         */
        private int mLastFlingY;

        public FlingRunnable() {
            // The interpolator shapes the startScroll movements used for distance scrolls.
            mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        }

        /**
         * Removes any frame already posted, so only one frame chain runs at a time.
         */
        private void startCommon() {
            // Remove any pending flings
            removeCallbacks(this);
        }

        /**
         * A velocity of 0 starts nothing.
         */
        public void startUsingVelocity(int initialVelocity) {
            if (initialVelocity == 0)
                return;

            startCommon();

            // A negative velocity starts at Integer.MAX_VALUE and a positive one at 0, so the Y
            // value can move its full way within the 0 to Integer.MAX_VALUE bounds.
            mLastFlingY = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
            mScroller.fling(0, mLastFlingY, 0, initialVelocity, 0, Integer.MAX_VALUE, 0,
                    Integer.MAX_VALUE);

            post(this);
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        }

        /**
         * The scroller runs Y from 0 to -distance, and run turns each step into mLastFlingY - y,
         * so a distance of 120 adds up to +120 and moves the children down 120 pixels.
         */
        public void startUsingDistance(int distance) {
            if (distance == 0)
                return;

            startCommon();

            // Each distance scroll measures from 0, so the previous fling position is discarded.
            mLastFlingY = 0;
            mScroller.startScroll(0, 0, 0, -distance, mAnimationDuration);
            post(this);
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }
        
        /**
         * Same as startUsingDistance(int) but with the duration given by the caller.
         */
        public void startUsingDistance(int distance, int duration) {
            if (distance == 0)
                return;

            startCommon();

            mLastFlingY = 0;
            mScroller.startScroll(0, 0, 0, -distance, duration);
            post(this);
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }

        /**
         * Drops the next posted frame and ends the scroll where it stands.
         */
        public void stop(boolean scrollIntoSlots) {
            removeCallbacks(this);
            endFling(scrollIntoSlots);
        }

        /**
         * The listener hears idle, and the selection is applied again; since the scroller is now
         * finished, the frame snaps to the child's actual rectangle.
         */
        private void endFling(boolean scrollIntoSlots) {
            /*
             * Force the scroller's status to finished (without setting its position to the end)
             */
            mScroller.forceFinished(true);
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
            // setSelectedPositionInt checks the scroller state, which is why it runs after
            // forceFinished.
            setSelectedPositionInt(mSelectedPosition);
            if (scrollIntoSlots)
                scrollIntoSlots();
        }

        // Removes cached data views just outside the visible range.
        private void clearSomeViews() {
            // Removes cached data views from max(0, first - 2 columns) up to first - 1 column, and
            // the column's worth starting at first + child count + 1 column; with first 20, 4
            // columns and 10 children that is 12 to 15 and 34 to 37.
            int to = AliGroupListView.this.mFirstPosition - mNumColums * 2;
            int from = AliGroupListView.this.mFirstPosition + getChildCount()
                    + mNumColums;
            if (to < 0)
                to = 0;
            for (int i = to; i < AliGroupListView.this.mFirstPosition - mNumColums; i++) {
                View view = mDataViewRecycler.get(i);
                if (view != null) {
                    removeDetachedView(view, true);
                    Log.d(TAG, "removeDetachedView at upCachedPos" + i);
                }
            }

            for (int i = from; i < from + mNumColums; i++) {
                View view = mDataViewRecycler.get(i);
                if (view != null) {
                    removeDetachedView(view, true);
                    Log.d(TAG, "removeDetachedView at downCachePos" + i);
                }
            }
        }

        /**
         * With no items left the scroll ends at once.
         */
        public void run() {
            if (AliGroupListView.this.mItemCount == 0) {
                endFling(true);
                return;
            }

            // Fill methods may set this during the trackMotionScroll call below to end the fling
            // early.
            AliGroupListView.this.mShouldStopFling = false;

            final Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            final int y = scroller.getCurrY();

            // Flip sign to convert finger direction to list items direction
            // (e.g. finger moving down means list is moving towards the top)
            int delta = mLastFlingY - y;
            // The change since the last frame is limited to one viewport minus one pixel, so a
            // single frame never moves further than a screen: with height 720 and padding 20 and
            // 20 the limit is 679.
            int limitedDelta;

            // Pretend that each frame of a fling scroll is a touch scroll
            if (delta > 0) {
                // Use first view as mDownTouchPosition
                mDownTouchPosition = AliGroupListView.this.mFirstPosition;

                // A positive delta moves content down, and the first attached position stands in
                // as the touched item.
                limitedDelta = Math.min(getHeight() - getPaddingTop()
                        - getPaddingBottom() - 1, delta);
            } else {
                // Use last view as mDownTouchPosition
                int offsetToLast = getChildCount() - 1;
                mDownTouchPosition = AliGroupListView.this.mFirstPosition + offsetToLast;

                // A negative delta moves content up, and the last attached child's position stands
                // in as the touched item.
                limitedDelta = Math.max(-(getHeight() - getPaddingTop()
                        - getPaddingBottom() - 1), delta);
            }

            // Each frame reuses the touch-scroll path, so recycling and filling happen during
            // scrolls as they do during drags.
            trackMotionScroll(limitedDelta);

            // Another frame is posted only while the scroller has more to do and no fill asked to
            // stop.
            if (more && !AliGroupListView.this.mShouldStopFling) {
                mLastFlingY = y;
                post(this);
            } else {
                endFling(true);
            }
        }
    }
    

	/**
	 * Every callback from this class passes null as the AbsListView argument.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	AbsListView.OnScrollListener scrollListener;
	
    /**
     * Layout requests are dropped while a LayoutTransition is set; onDown clears the transition so
     * drags can lay out again.
     */
    @Override
    public void requestLayout() {
        if(getLayoutTransition() == null) {
            super.requestLayout();
        }
    }

	/**
	 * The line is drawn before the children, so children that overlap it cover it.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mLine != null) {
			Log.d(TAG, "dispatchDraw draw v line");
			// A new Rect is built on each draw, 10 pixels wide from mLineLeftOffset and running
			// down to this view's bottom coordinate.
			mLine.setBounds(new Rect(mLineLeftOffset, 0, mLineLeftOffset + 10, getBottom()));
			mLine.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}
	
}
