/*
 * A ListView that turns vertical drags past its ends into a growing header or footer, starts a
 * pull-to-refresh when the header is pulled far enough, and draws a dragged row bitmap for
 * drag-sort reordering. dispatchTouchEvent drives each gesture. On down it resets the counters. On
 * move it either offers the event to a PreHandleEventListener, stretches the header or footer by
 * the finger delta divided by a touch scale, or, in drop-sort state, moves the overlay and reports
 * row moves. On up it calls reset and then tryStartRefresh. Heights spring back through a rebound
 * Spring built in animateToOffset, whose updates call setHeaderHeight and setFooterHeight. The
 * state, the pressed-view set and deferPressed are shared by touch handling, layout and the
 * long-click wrapper, so row highlights stay suppressed while the list is stretched.
 */
package com.talrizo.core.ui.listview.overscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.res2.AppStyleable;
import app.concurrent.MainThread;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;

import com.talrizo.core.ui.WeakCacheHolder;
import com.talrizo.core.ui.adapter.ItemDecorView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers itself as the ListView's scroll listener and fans each callback out to the listener
 * kept in scrollListeners.
 */
public class PullToRefreshImpl extends ListView implements AbsListView.OnScrollListener {

    /**
     * Receives positions with header views subtracted, reported as the drag overlay crosses rows,
     * and onDragStop when reset leaves drop-sort state; setAdapter installs any adapter that
     * implements this interface.
     */
    public interface DragSortListener {
        void onItemMoved(int from, int to);

        void onDragStop();
    }

    /**
     * Gets first refusal on move events while the list is not stretched, or while it is
     * refreshing; a true result from handleTouch claims the rest of the gesture, isReady false
     * suspends layout, and cancelTouch is called when a claimed gesture ends.
     */
    public interface PreHandleEventListener {

        boolean isReady();

        boolean handleTouch(MotionEvent ev, float motionX, float motionY, float offsetX, float offsetY, boolean canPullHead, boolean canPullFoot);

        void cancelTouch(MotionEvent ev);

    }


    /**
     * STATE_HEADER_REFRESH is the only state that reset keeps; STATE_DROP_SORT sends move events
     * to the overlay drag instead of the stretch logic.
     */
    enum RefreshState {
        STATE_NONE, STATE_HEADER_REFRESH, STATE_DROP_SORT
    }

    /**
     * Has no rows, so getView is never asked for a view; it is installed in edit mode so the
     * layout editor can render the list.
     */
    public static final class UselessPlaceHolderViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    private PreHandleEventListener preHandleEventListener;

    /**
     * Finger movement is divided by these scales, so at 4.0 a 40 px drag changes the header or
     * footer height by 10 px.
     */
    private float headerTouchScale = 4.0f;
    private float footerTouchScale = 4.0f;
    /**
     * When false, onLayout skips its press handling and a move cannot start a new stretch; a
     * header or footer that is already stretched still follows the finger.
     */
    private boolean boundsEnabled = true;
    private boolean pullToRefreshEnabled = true;
    /**
     * Rows that were under the finger at down or when a cancel was sent; they are unpressed
     * together, and the set is emptied only at the next down.
     */
    private Set<View> pressedViews = new HashSet<>();
    /**
     * Filled only by setOnScrollListener, which clears it first, so it holds at most one entry.
     */
    private List<OnScrollListener> scrollListeners = new ArrayList<>();
    /**
     * When true, a gesture that travels touchSlop sideways before it travels touchSlop vertically
     * is marked touchInHeader and left to ListView.
     */
    private boolean hasHorizontalEvent = true;
    /**
     * Shared by touch handling, reset, setLoading, computeScroll and the decor visibility logic.
     */
    RefreshState state = RefreshState.STATE_NONE;
    /**
     * While true, shouldDelayChildPressedState returns true; onLayout sets it while the list is
     * stretched, and the next unstretched layout clears it and unpresses every row.
     */
    boolean deferPressed = false;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * After each move, the downRaw fields hold the previous raw position rather than the down
     * position, so the raw offsets are per-move deltas; the accumulated fields sum absolute
     * deltas, so travel of 10 px down then 10 px up counts as 20.
     */
    private float downRawX;
    private float downRawY;
    private float accumulatedRawX;
    private float accumulatedRawY;
    private float lastX;
    private float lastY;
    private float accumulatedX;
    private float accumulatedY;
    /**
     * Set at down when the touch lands above the refresh header's bottom edge, or later for a
     * sideways gesture; move events then pass straight to ListView, and a pointer-up does not end
     * the gesture.
     */
    private boolean touchInHeader;
    /**
     * Set when the PreHandleEventListener claims a gesture; from then on, onInterceptTouchEvent
     * takes every event and move events are consumed.
     */
    private boolean overscrollTriggered;

    /**
     * headerView grows through its fixed height and footerView through its content height; the two
     * containers hold extra views placed above each of them.
     */
    protected HeaderView headerView;
    protected ResizableContainer footerView;
    protected LinearLayout headerContainer;
    protected LinearLayout footerContainer;

    /**
     * Told of each header height change through onOverscroll; its getFixedHeight is both the pull
     * distance that triggers a refresh and the height the header rests at while refreshing.
     */
    private RefreshListener refreshListener;
    private DragSortListener dragSortListener;

    /**
     * True when either the header or the footer is attached and has a nonzero height; the
     * long-click wrapper uses it.
     */
    private boolean isOverscrolled() {
        return (headerView.getParent() != null && headerView.getFixedHeight() > 0) || (footerView.getParent() != null && footerView.getContentHeight() > 0);
    }

    /**
     * Unpresses each recorded view and all of its descendants, but leaves the views in the set.
     */
    private void clearPressedViews() {
        try {
            for (View view : pressedViews) {
                setViewAndAllSubViewPressedFalse(view);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Overlay logic
     */
    Bitmap overlayBitmap;
    /**
     * dragPosition is the list position, headers included, of the row under the overlay's
     * midpoint; dragOffsetY is the overlay's top; dragTouchOffset is the gap from the finger to
     * that top; draggedHeight is the overlay's height.
     */
    int dragPosition;
    int dragOffsetY;
    int dragTouchOffset;
    int draggedHeight;

    /**
     * With top-down stacking, returns the first child whose bottom is at or below y, plus the
     * first visible position: bottoms 100, 200, 300 with first visible 5 and y 150 give 6. With
     * bottom stacking, it takes the first child whose top is at or above y. It returns 0 when no
     * child matches.
     */
    private int positionAtY(float y) {
        int result;
        if (!isStackFromBottom()) {
            for (int i = 0; i < getChildCount(); i++) {
                if (y <= getChildAt(i).getBottom()) {
                    result = i + getFirstVisiblePosition();
                    return result;
                }
            }
            return 0;
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                if (y >= getChildAt(i).getTop()) {
                    result = i + getFirstVisiblePosition();
                    return result;
                }
            }
            return 0;
        }
    }

    /**
     * Same search as positionAtY, but returns the child view itself, or null when nothing matches.
     */
    private View viewAtY(float y) {
        if (!isStackFromBottom()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (y <= child.getBottom()) {
                    return child;
                }
            }
            return null;
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (y >= child.getTop()) {
                    return child;
                }
            }
            return null;
        }
    }

    /**
     * Hides only the ItemDecorView in the slot of position, and only while drop-sorting, so the
     * overlay stands in for that row; every other decor row is shown.
     */
    private void updateDecorVisibility(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ItemDecorView) {
                boolean itemNeedHide = state == RefreshState.STATE_DROP_SORT && position - getFirstVisiblePosition() == i;
                child.setVisibility(itemNeedHide ? INVISIBLE : VISIBLE);
            }
        }
    }

    /**
     * Probes at the overlay's vertical midpoint: dragOffsetY 300 and draggedHeight 80 probe y 340.
     * A move is reported only when both the old and the new position lie past the header views and
     * the target is below the adapter count minus the header views. dragPosition advances even
     * when nothing is reported.
     */
    private void updateDragPosition() {
        int y = dragOffsetY + (draggedHeight >> 1);
        int newPos = positionAtY(y);
        if (newPos != dragPosition) {
            if (dragSortListener != null) {
                int from = dragPosition - getHeaderViewsCount();
                int to = newPos - getHeaderViewsCount();
                if (from >= 0 && to >= 0 && to < getAdapter().getCount() - getHeaderViewsCount()) {
                    dragSortListener.onItemMoved(from, to);
                }
            }
            dragPosition = newPos;
            updateDecorVisibility(dragPosition);
        }
        // Redraws so dispatchDraw paints the overlay at the new dragOffsetY.
        postInvalidate();
    }

    /**
     * topEdge and bottomEdge are the heights of the auto-scroll bands. scrollAnchorY is the scroll
     * step at the outer edge of a band and scrollEndY the step at its inner boundary.
     */
    float topEdge;
    float bottomEdge;
    float scrollAnchorY;
    float scrollEndY;
    private float touchSlop;
    /**
     * True from down until the last pointer lifts; the long-click wrapper forwards only while it
     * is set.
     */
    private boolean pointerDown;

    /**
     * While drop-sorting after vertical travel reaches the slop, an overlay inside an edge band
     * scrolls the list one step per frame. It re-anchors the dragged row with setSelectionFromTop,
     * recomputes the drag position and posts an invalidate, which brings another computeScroll.
     * The early return skips super.computeScroll for that frame.
     */
    @Override
    public void computeScroll() {
        boolean overTop, overBottom;
        overTop = false;
        overBottom = false;
        if (state == RefreshState.STATE_DROP_SORT && accumulatedY >= touchSlop) {
            boolean inTopEdge = (dragOffsetY < topEdge);
            boolean inBottomEdge = (dragOffsetY + draggedHeight > (getHeight() - bottomEdge));

            if (inTopEdge) {
                overTop = true;
            }
            if (inBottomEdge) {
                overBottom = true;
            }
            // Scrolls up only if the dragged row is not position 0 and the header views have
            // scrolled out of sight.
            if (overTop && dragPosition > 0 && getFirstVisiblePosition() >= getHeaderViewsCount()) {
                // The step shrinks linearly across the band: topEdge 100, scrollAnchorY 20,
                // scrollEndY 0 and dragOffsetY 50 give 20 - 0.5 * 20 = 10.
                int scrollY = (int) (scrollAnchorY - (dragOffsetY / topEdge) * (scrollAnchorY - scrollEndY));
                View target = getChildAt(dragPosition - getFirstVisiblePosition());
                setSelectionFromTop(dragPosition, target.getTop() + scrollY);
                updateDragPosition();
                postInvalidate();
                return;
            }
            // Scrolls down only if the dragged row is not the last one and footerContainer is
            // detached, at top 0, or below the visible area.
            if (overBottom && dragPosition < getAdapter().getCount() - 1 && (footerContainer.getParent() == null || footerContainer.getTop() == 0 || footerContainer.getTop() > getHeight())) {
                // Mirrors the top case using the overlay bottom's distance to the list bottom; an
                // overlay flush with the bottom gives the full scrollAnchorY step.
                int scrollY = (int) (scrollAnchorY - ((getHeight() - (dragOffsetY + draggedHeight)) / bottomEdge) * (scrollAnchorY - scrollEndY));
                View target = getChildAt(dragPosition - getFirstVisiblePosition());
                // The row's top is moved up by the step, which scrolls the content down.
                setSelectionFromTop(dragPosition, target.getTop() - scrollY);
                updateDragPosition();
                postInvalidate();
                return;
            }
        }
        super.computeScroll();
    }

    /**
     * Clamps a negative height to 0 and touches headerView only on a change. It then always
     * notifies the refresh listener with the pull distance, whether a refresh is running, and
     * whether a spring exists.
     */
    private void setHeaderHeight(int headerHeight) {

        if (headerHeight < 0) {
            headerHeight = 0;
        }

        if (headerHeight >= 0) {
            if (headerHeight != headerView.getFixedHeight()) {
                headerView.setFixedHeight(headerHeight);
            }
        }
        if (pullToRefreshEnabled && this.refreshListener != null) {
            // How far the refresh header's bottom reaches beyond the height of the container above
            // it; tryStartRefresh compares this same value with the listener's threshold.
            int paddingHeight = headerView.getBottom() - headerContainer.getHeight();
            this.refreshListener.onOverscroll(headerView, paddingHeight, state == RefreshState.STATE_HEADER_REFRESH, scrollAnimator != null);
        }
    }

    /**
     * Clamps a negative height to 0; setContentHeight requests a layout, so the footer is
     * re-measured at the new height.
     */
    private void setFooterHeight(int footerHeight) {
        if (footerHeight < 0) {
            footerHeight = 0;
        }
        if (footerHeight >= 0) {
            if (footerHeight != footerView.getContentHeight()) {
                footerView.setContentHeight(footerHeight);
            }
        }
    }

    /**
     * Starts a refresh only from STATE_NONE, with a listener whose fixed height the pull distance
     * has reached. Threshold 120 with header bottom 400 and container height 250 gives 150, which
     * is enough. onRefresh runs 250 ms later. Either way the heights then animate back, and the
     * result is false when they are already at their targets.
     */
    private boolean tryStartRefresh() {
        boolean startRefresh = (state == RefreshState.STATE_NONE && this.refreshListener != null && this.refreshListener.getFixedHeight() <= (headerView.getBottom() - headerContainer.getHeight()));
        if (pullToRefreshEnabled && startRefresh) {
            state = RefreshState.STATE_HEADER_REFRESH;
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }, 250);
        }
        // Friction 15 with tension 40 gives the settle used after a release.
        return animateToOffset(15);
    }

    /**
     * Only when the list itself is pressed: records the row under the touch, sends each recorded
     * row a cancel copy of the event, drops its long press, and unpresses it. Pending input events
     * are cancelled on KitKat and later whether or not the list is pressed.
     */
    private void cancelChildTouch(MotionEvent ev) {
        if (isPressed()) {
            MotionEvent cancel;
            recordPressedViewAt(ev.getY());
            try {
                if (pressedViews.size() > 0) {
                    for (View view : pressedViews) {
                        if (view != null) {
                            // A copy is cancelled so the original event keeps its action on the
                            // way to super.dispatchTouchEvent; the copy is recycled once it has
                            // been dispatched.
                            cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            ev.offsetLocation(0, getScrollY() - view.getTop());
                            view.cancelLongPress();
                            view.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                clearPressedViews();
            } catch (Exception e) {
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            cancelPendingInputEvents();
        }

    }

    /**
     * Adds the child under y to the pressed set; does nothing when no child is there or the child
     * is already recorded.
     */
    private void recordPressedViewAt(float y) {
        View pressedChild = viewAtY(y);
        if (pressedChild != null && !pressedViews.contains(pressedChild)) {
            pressedViews.add(pressedChild);
        }
    }

    /**
     * Destroys any previous spring so that only one drives the heights. The header's target is the
     * listener's fixed height while refreshing, else 0; the footer's is always 0. The result is
     * false, and nothing is created, when both heights are already at target. speed is the
     * spring's friction: setLoading passes 7, which settles with more bounce than 15.
     */
    private boolean animateToOffset(int speed) {
        if (scrollAnimator != null) {
            scrollAnimator.destroy();
        }
        int currentHeadHeight = headerView.getFixedHeight();
        int endHeadHeight = (state == RefreshState.STATE_HEADER_REFRESH && this.refreshListener != null) ? this.refreshListener.getFixedHeight() : 0;
        int currentFootHeight = footerView.getContentHeight();
        int endFootHeight = 0;
        if (currentHeadHeight == endHeadHeight && currentFootHeight == endFootHeight) {
            return false;
        }

        // The start heights are frozen here for the listener; each update interpolates from them,
        // so start 200, end 0 and progress 0.25 give 150.
        final int headerHeight = currentHeadHeight;
        final int footerHeight = currentFootHeight;

        scrollAnimator = WeakCacheHolder.getInstance();

        scrollAnimator.addListener(new SimpleSpringListener() {
            public void onSpringActivate(Spring animation) {
            }

            public void onSpringUpdate(Spring animation) {
                double progress = animation.getCurrentValue();
                setHeaderHeight((int) (headerHeight + (endHeadHeight - headerHeight) * progress));
                setFooterHeight((int) (footerHeight + (endFootHeight - footerHeight) * progress));
            }

            public void onSpringAtRest(Spring animation) {
            }
        });
        scrollAnimator.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, speed));
        // The spring's value runs toward 1.0 and serves as progress between the start and end
        // heights.
        scrollAnimator.setEndValue(1.0D);
        return true;
    }

    /**
     * Depth-first: clears the view's pressed state, then that of every descendant.
     */
    private void setViewAndAllSubViewPressedFalse(View child) {
        child.setPressed(false);
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                setViewAndAllSubViewPressedFalse(((ViewGroup) child).getChildAt(i));
            }
        }
    }

    private void clearPressedSet() {
        pressedViews.clear();
    }

    /**
     * The spring animating the header and footer; it is destroyed when a new animation starts, on
     * touch down (where it is also nulled) and on detach.
     */
    Spring scrollAnimator;

    /**
     * Wraps a zero-width view of the given height in a FrameLayout and adds it as a normal list
     * header, which sits below the refresh header added in init.
     */
    public View addSpacerHeader(int height) {
        FrameLayout space = new FrameLayout(getContext());
        space.addView(new View(getContext()), new FrameLayout.LayoutParams(0, height));
        addHeaderView(space);
        return space;
    }

    /**
     * Places the spacer in headerContainer, which lies above the refresh header.
     */
    public View addSpacerAboveRefreshHeader(int height) {
        FrameLayout space = new FrameLayout(getContext());
        space.addView(new View(getContext()), new FrameLayout.LayoutParams(0, height));
        addHeaderViewAboveRefreshHeader(space);
        return space;
    }

    /**
     * Places the spacer in footerContainer, which lies above the stretchable footer.
     */
    public View addSpacerAboveRefreshFooter(int height) {
        FrameLayout space = new FrameLayout(getContext());
        space.addView(new View(getContext()), new FrameLayout.LayoutParams(0, height));
        addFooterViewAboveRefreshFooter(space);
        return space;
    }

    public void addHeaderViewAboveRefreshHeader(View v) {
        headerContainer.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addFooterViewAboveRefreshFooter(View v) {
        footerContainer.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public PullToRefreshImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PullToRefreshImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Adds headerContainer before headerView and footerContainer before footerView. Views later
     * put into the containers therefore sit above the stretchable parts, while later addHeaderView
     * calls land below the refresh header.
     */
    private void init(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        headerView = new HeaderView(context);
        footerView = new ResizableContainer(context);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer = new LinearLayout(context);
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        super.addHeaderView(headerContainer);
        super.addHeaderView(headerView);
        super.addFooterView(footerContainer);
        super.addFooterView(footerView);

        // The stretching header and footer take the place of the platform's overscroll effect.
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Each styled attribute is optional and is read in this order. That order sets the
        // stacking: static top spacer, then the view above the header, then the follow-up spacer
        // and header below the refresh header, then the footer view, then the bottom spacer.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, AppStyleable.app);
            try {
                int staticTopHeight = (int) array.getDimension(AppStyleable.app_staticTopHeight, 0);
                if (staticTopHeight > 0) {
                    addSpacerAboveRefreshHeader(staticTopHeight);
                }
            } catch (Exception e) {
            }
            try {
                int headerHeight = (int) array.getDimension(AppStyleable.app_followUpTopHeight, 0);
                if (headerHeight > 0) {
                    addSpacerHeader(headerHeight);
                }
            } catch (Exception e) {
            }
            int headerViewAboveId = array.getResourceId(AppStyleable.app_headerViewAboveRefreshHeader, 0);
            if (headerViewAboveId != 0) {
                try {
                    View headerViewAbove = LayoutInflater.from(context).inflate(headerViewAboveId, null);
                    addHeaderViewAboveRefreshHeader(headerViewAbove);
                } catch (Exception e) {
                }
            }
            int headerViewId = array.getResourceId(AppStyleable.app_headerView, 0);
            if (headerViewId != 0) {
                try {
                    View headerView = LayoutInflater.from(context).inflate(headerViewId, null);
                    addHeaderView(headerView);
                } catch (Exception e) {
                }
            }
            int footerViewId = array.getResourceId(AppStyleable.app_footerView, 0);
            if (footerViewId != 0) {
                try {
                    View footerView = LayoutInflater.from(context).inflate(footerViewId, null);
                    addFooterViewAboveRefreshFooter(footerView);
                } catch (Exception e) {
                }
            }
            try {
                int footerHeight = (int) array.getDimension(AppStyleable.app_followUpBottomHeight, 0);
                if (footerHeight > 0) {
                    addSpacerAboveRefreshFooter(footerHeight);
                }
            } catch (Exception e) {
            }
            array.recycle();
        }
        if (this.isInEditMode()) {
            this.setAdapter(new UselessPlaceHolderViewAdapter());
        }
    }

    /**
     * Skipped while the PreHandleEventListener reports it is not ready, so the rows keep their
     * current layout.
     */
    @Override
    protected void layoutChildren() {
        if (this.preHandleEventListener != null && !this.preHandleEventListener.isReady()) {
            return;
        }
        try {
            super.layoutChildren();
        } catch (Exception e) {
        }
    }

    /**
     * While not ready, or while stretched or claimed, the pressed state is dropped and deferred;
     * rows are unpressed only once vertical travel reaches the slop. The first layout after the
     * stretch ends clears the deferral once and unpresses everything.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.preHandleEventListener != null && !this.preHandleEventListener.isReady()) {
            setPressed(false);
            clearPressedViews();
            deferPressed = true;
            return;
        }
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
            return;
        }
        if (!boundsEnabled) {
            return;
        }
        if (overscrollTriggered || (headerView.getParent() != null && headerView.getFixedHeight() > 0) || (footerView.getParent() != null && footerView.getContentHeight() > 0)) {
            if (isPressed()) {
                setPressed(false);
            }

            if (accumulatedY >= touchSlop) {
                clearPressedViews();
            }
            deferPressed = true;
        } else {
            if (deferPressed) {
                deferPressed = false;
                setPressed(false);
                clearPressedViews();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Destroying the spring stops height updates from arriving after detach.
        super.onDetachedFromWindow();
        if (scrollAnimator != null) {
            scrollAnimator.destroy();
        }
    }

    /**
     * Draws the overlay after the children so it appears above them, shifted down by dragOffsetY.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (overlayBitmap != null) {
            canvas.save();
            canvas.translate(0, dragOffsetY);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once claimed, every later event is intercepted so no child sees it.
        if (overscrollTriggered) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            final int action = ev.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (scrollAnimator != null) {
                        scrollAnimator.destroy();
                        scrollAnimator = null;
                    }
                    // A touch that starts above the refresh header's bottom edge is left to
                    // ListView.
                    touchInHeader = ev.getY() < headerView.getBottom();
                    activePointerId = ev.getPointerId(0);
                    pointerDown = true;

                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                    lastX = ev.getX();
                    lastY = ev.getY();
                    accumulatedX = 0;
                    accumulatedY = 0;
                    accumulatedRawX = 0;
                    accumulatedRawY = 0;
                    deferPressed = false;
                    overscrollTriggered = false;
                    // Re-allows parent interception for the new gesture, since a claimed gesture
                    // disallows it.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    clearPressedSet();
                    recordPressedViewAt(ev.getY());
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Moves after the gesture has ended are ignored until the next down.
                    if (activePointerId == MotionEvent.INVALID_POINTER_ID) break;
                    int activePointerIdx = ev.findPointerIndex(activePointerId);
                    float motionX = ev.getX(activePointerIdx);
                    float motionY = ev.getY(activePointerIdx);
                    // Per-move delta in view coordinates; positive offsetY means the finger moved
                    // down.
                    float offsetX = motionX - lastX;
                    float offsetY = motionY - lastY;
                    accumulatedX += Math.abs(offsetX);
                    accumulatedY += Math.abs(offsetY);
                    lastX = motionX;
                    lastY = motionY;

                    float motionRawX = ev.getRawX();
                    float motionRawY = ev.getRawY();
                    float offsetRawX = motionRawX - downRawX;
                    float offsetRawY = motionRawY - downRawY;
                    accumulatedRawX += Math.abs(offsetRawX);
                    accumulatedRawY += Math.abs(offsetRawY);
                    downRawX = motionRawX;
                    downRawY = motionRawY;

                    if (state == RefreshState.STATE_DROP_SORT) {
                        // The overlay follows the finger and keeps its grab offset. It is clamped
                        // between the bottom of the last header view, when one shows above the
                        // rows, and the top of footerContainer, or the list height, minus the
                        // overlay height. Height 1000 with draggedHeight 80 gives maxY 920.
                        dragOffsetY = (int) (lastY - dragTouchOffset);

                        View firstFixedView = (getFirstVisiblePosition() < getHeaderViewsCount() && getLastVisiblePosition() >= getHeaderViewsCount()) ? getChildAt(getHeaderViewsCount() - 1 - getFirstVisiblePosition()) : null;
                        int minY = firstFixedView != null ? firstFixedView.getBottom() : 0;
                        int maxY = ((footerContainer.getParent() != null && footerContainer.getTop() > 0) ? footerContainer.getTop() : getHeight()) - draggedHeight;
                        if (dragOffsetY < minY) dragOffsetY = minY;
                        if (dragOffsetY > maxY) dragOffsetY = maxY;
                        updateDragPosition();
                        // Consumed so ListView does not scroll the rows itself during the drag.
                        return true;
                    }

                    if (hasHorizontalEvent && accumulatedX >= touchSlop && accumulatedY < touchSlop) {
                        touchInHeader = true;
                        break;
                    } else if (touchInHeader) {
                        break;
                    } else if (
                            (overscrollTriggered || (headerView.getFixedHeight() == 0 && footerView.getContentHeight() == 0) || state == RefreshState.STATE_HEADER_REFRESH)
                                    && this.preHandleEventListener != null) {
                        // True once there has been any vertical travel, because accumulatedY sums
                        // absolute values; it does not encode direction.
                        boolean isPullDown = accumulatedY > 0;
                        // The header can be pulled when the header container is at or below the
                        // list top, or when the list is near its start with its first child flush
                        // at the top.
                        boolean canPullHeader = isPullDown && ((headerContainer.getParent() != null && headerView.getParent() != null && headerContainer.getTop() >= 0) || (getFirstVisiblePosition() <= 2 && getChildAt(0).getTop() == 0));
                        boolean canPullFooter = isPullDown && (footerView.getParent() != null && footerView.getBottom() <= getHeight());
                        // Receives the per-move raw deltas as motionX and motionY and the
                        // accumulated raw travel as offsetX and offsetY; a true result claims the
                        // gesture and cancels child touches.
                        if (this.preHandleEventListener.handleTouch(ev, offsetRawX, offsetRawY, accumulatedRawX, accumulatedRawY, canPullHeader, canPullFooter)) {
                            overscrollTriggered = true;
                            cancelChildTouch(ev);
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }

                    // Outside a refresh, the header follows the finger once it is stretched, or
                    // when it is flush at the top and a single move goes down by at least the
                    // slop.
                    if (state != RefreshState.STATE_HEADER_REFRESH &&
                            ((boundsEnabled && headerContainer.getParent() != null && headerView.getParent() != null && headerContainer.getTop() == 0 && offsetY >= touchSlop)
                                    || headerView.getFixedHeight() > 0)) {
                        if (offsetY > 0) {
                            // Pulling down adds delta over scale, so 40 px at scale 4 adds 10.
                            // Pushing up shrinks 1.5 times faster, so -40 px removes 15.
                            setHeaderHeight((int) (headerView.getFixedHeight() + offsetY / this.headerTouchScale));
                        } else {
                            setHeaderHeight((int) (headerView.getFixedHeight() + offsetY / this.headerTouchScale * 1.5f));
                        }
                        // Child touches are cancelled and the event consumed so the rows do not
                        // scroll while the header resizes.
                        cancelChildTouch(ev);
                        return true;
                    } else if (
                            (boundsEnabled && footerView.getParent() != null && footerView.getBottom() == getHeight() && offsetY < -touchSlop)
                                    || footerView.getContentHeight() > 0) {
                        // Moving the finger up grows the footer: an offsetY of -40 at scale 4 adds
                        // 10. Unlike the header case, the event still reaches ListView.
                        setFooterHeight((int) (footerView.getContentHeight() - offsetY / this.footerTouchScale));
                    }

                    if (overscrollTriggered) {
                        return true;
                    }

                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    if (activePointerId == MotionEvent.INVALID_POINTER_ID) break;
                    // Index of the pointer that is leaving, decoded from the action bits.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    // only the active pointer going up ends the gesture
                    if ((ev.getPointerCount() > 1 && pointerId != activePointerId) || touchInHeader) break;
                }
                // An ACTION_POINTER_UP that was not filtered out above falls through to end the
                // gesture here.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    // reset runs before tryStartRefresh so a drag-sort state is back at STATE_NONE
                    // and a refresh can start; a running refresh keeps its state.
                    reset();
                    // Only an active gesture is finished, so later up or cancel events do nothing
                    // here.
                    if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                        // tryStartRefresh runs at every gesture end, which also springs back any
                        // stretch.
                        if (tryStartRefresh() || overscrollTriggered) {
                            // cancel the child touch event, keep listview still
                            if (this.accumulatedY > this.touchSlop) {
                                // The release becomes a cancel so the rows do not treat it as a
                                // click.
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                            }
                        }
                        if (ev.getPointerCount() <= 1) {
                            pointerDown = false;
                        }
                        clearPressedViews();
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        if (overscrollTriggered && this.preHandleEventListener != null) {
                            this.preHandleEventListener.cancelTouch(ev);
                        }
                    }
                    break;
            }
            // Every path that breaks out of the switch reaches the normal ListView dispatch; an
            // exception makes the list report the event as unhandled.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ends a drop-sort drag: notifies the listener, removes the overlay and shows every decor row;
     * a running refresh keeps its state.
     */
    public void reset() {
        if (state == RefreshState.STATE_DROP_SORT) {
            if (dragSortListener != null) {
                dragSortListener.onDragStop();
            }
        }
        overlayBitmap = null;
        if (state != RefreshState.STATE_HEADER_REFRESH) {
            state = RefreshState.STATE_NONE;
        }
        postInvalidate();
        // A position that matches no row, so all decor rows become visible.
        updateDecorVisibility(INVALID_POSITION);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that also implements DragSortListener becomes the drag listener, replacing
        // any earlier one.
        if (adapter instanceof DragSortListener) {
            setOnDragSortListener((DragSortListener) adapter);
        }
    }

    /**
     * Children's pressed state is delayed while the touch belongs to the header, to a claimed
     * gesture, or to a deferred layout.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        boolean all = touchInHeader || overscrollTriggered || deferPressed;
        if (all) {
            return true;
        }
        return super.shouldDelayChildPressedState();
    }

    public void setPreHandleEventListener(PreHandleEventListener preHandleEventListener) {
        this.preHandleEventListener = preHandleEventListener;
    }

    public void setPullToRefreshEnable(boolean enable) {
        this.pullToRefreshEnabled = enable;
    }

    public void setOnDragSortListener(DragSortListener dragSortListener) {
        this.dragSortListener = dragSortListener;
    }

    public void setBoundsEnable(boolean boundsEnabled) {
        this.boundsEnabled = boundsEnabled;
    }

    public void setOverscrollFooterTouchScale(float footerTouchScale) {
        this.footerTouchScale = footerTouchScale;
    }

    public void setOverscrollHeaderTouchScale(float headerTouchScale) {
        this.headerTouchScale = headerTouchScale;
    }

    public void setHasHorizontalEvent(boolean hasHorizontalEvent) {
        this.hasHorizontalEvent = hasHorizontalEvent;
    }

    /**
     * Switches the refresh state on the main thread. Entering loading animates the header to the
     * listener's height with friction 7; leaving animates it back to 0 with friction 15. onRefresh
     * is called on every call with loading true, even if a refresh is already running. The update
     * waits 200 ms when the list has no size yet or is mid-layout.
     */
    public void setLoading(final boolean loading) {
        Runnable update = new Runnable() {
            public void run() {

                if (loading && state != RefreshState.STATE_HEADER_REFRESH) {
                    state = RefreshState.STATE_HEADER_REFRESH;
                    animateToOffset(7);

                } else if (!loading && state != RefreshState.STATE_NONE) {
                    state = RefreshState.STATE_NONE;
                    animateToOffset(15);
                }

                if (loading && PullToRefreshImpl.this.refreshListener != null) {
                    PullToRefreshImpl.this.refreshListener.onRefresh();
                }
            }
        };

        boolean postDelay = (getWidth() == 0 || getHeight() == 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // isInLayout exists only from API 18, so older versions rely on the size check alone.
            postDelay |= isInLayout();
        }

        if (postDelay) {
            MainThread.postDelayed(update, 200);
        } else {
            MainThread.post(update);
        }
    }

    public void setPullToRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Replaces the stored listener and registers this list with super, so onScroll can forward the
     * callbacks; the list itself is skipped during forwarding if it was passed in.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListeners.clear();
        scrollListeners.add(listener);
        super.setOnScrollListener(this);
    }

    /**
     * Wraps the listener so a long click is forwarded only while a pointer is down and the list is
     * not stretched. A second long click within 200 ms of the previous one returns true without
     * calling the listener; with no pointer down, the result is false.
     */
    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            long lastClickTime;

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && (!pointerDown || !isOverscrolled())) {
                    if (!pointerDown) return false;
                    boolean result = System.currentTimeMillis() - lastClickTime <= 200 ? true : listener.onItemLongClick(parent, view, position, id);
                    lastClickTime = System.currentTimeMillis();
                    return result;
                }
                return false;
            }
        });
    }

    /**
     * Forwards to every stored listener except this list, which would otherwise call itself.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListeners.size() > 0) {
            for (OnScrollListener listener : scrollListeners) {
                if (listener != this) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListeners.size() > 0) {
            for (OnScrollListener listener : scrollListeners) {
                if (listener != this) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }
        }
    }

}
