/*
 * Turns a RecyclerView into a linear list that wraps the caller's adapter with one header row and
 * one footer row, lets either end be stretched by dragging past it, can trigger a pull-to-refresh
 * callback, and can draw a dragged item for reordering. setHorizontalAdapter or setVerticalAdapter
 * must run before list use, because they install the only layout manager and the
 * HeaderFooterAdapter wrapper. dispatchTouchEvent decides for each move whether an external
 * handler, the header or footer stretch, or RecyclerView itself gets it. Stretch lengths live in
 * the header and footer content widths and are animated back by two scrollers that computeScroll
 * advances. The state field is shared by touch release, snap-back, setLoading and drag sorting.
 */
package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class RecyclerViewImpl extends RecyclerView {

    /**
     * Hooks an outside gesture handler into this view: isLayoutAllowed can veto onLayout,
     * onInterceptMove is asked during moves and can take the rest of the gesture, and onTouchEnd
     * is only called for a gesture it took.
     */
    public static interface PreHandleEventListener {
        boolean isLayoutAllowed();

        /**
         * Gets raw screen deltas for this move plus their summed absolute values since the touch
         * went down; the two flags are only computed when the summed vertical movement is above
         * zero, otherwise they are false.
         */
        boolean onInterceptMove(android.view.MotionEvent event, float rawDx, float rawDy, float totalRawDx, float totalRawDy, boolean headerAtStart, boolean footerAtEnd);

        void onTouchEnd(android.view.MotionEvent event);
    }

    public static interface OnDataChangedListener {
        void onCountChanged(int previousCount, int count);

        void onDataChanged();
    }

    /**
     * getHeaderLength is the pull distance needed to start a refresh and also the length the
     * header rests at while refreshing; onPullProgress is called on every header length update,
     * animation frames included.
     */
    public static interface PullRefreshCallback {
        public int getHeaderLength();

        public void onPullProgress(BottomContentLayout header, int pullLength, boolean refreshing, boolean animating);

        public void onRefresh();
    }

    /**
     * Registered on the caller's adapter and relays each change to the wrapping adapter with
     * positions moved past the header row; both references are weak, so a collected view or
     * wrapper just makes the relay stop.
     */
    private static class AdapterObserver extends RecyclerView.AdapterDataObserver {

        WeakReference<RecyclerViewImpl> implRef;
        WeakReference<RecyclerView.Adapter> adapterRef;

        public AdapterObserver(RecyclerViewImpl impl, RecyclerView.Adapter adapter) {
            this.implRef = new WeakReference<RecyclerViewImpl>(impl);
            this.adapterRef = new WeakReference<RecyclerView.Adapter>(adapter);
        }

        /**
         * Uses the view's header row count while it is alive and falls back to 1, the same count
         * getHeaderViewsCount returns.
         */
        private int headerOffset() {
            RecyclerViewImpl impl = this.implRef != null ? implRef.get() : null;
            return impl != null ? impl.getHeaderViewsCount() : 1;
        }

        @Override
        public void onChanged() {
            // The view's onDataChanged hook runs first, then the inner BaseItemAdapter's, and only
            // then does the wrapper rebind, so both hooks see the new data before any rows are
            // rebound.
            RecyclerViewImpl impl = this.implRef != null ? implRef.get() : null;
            if(impl != null) {
                impl.onDataChanged();
            }

            RecyclerView.Adapter adapter = this.adapterRef != null ? adapterRef.get() : null;
            if(adapter instanceof HeaderFooterAdapter) {
                RecyclerView.Adapter<BaseViewHolder> wrapped = ((HeaderFooterAdapter) adapter).wrappedAdapter;
                if(wrapped instanceof BaseItemAdapter) {
                    ((BaseItemAdapter)wrapped).onDataChanged();
                }
            }

            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = this.adapterRef != null ? adapterRef.get() : null;
            if(adapter != null) {
                // A caller insert at 0 becomes an insert at 1 in the wrapper, because the header
                // row takes position 0.
                adapter.notifyItemRangeInserted(positionStart + headerOffset(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = this.adapterRef != null ? adapterRef.get() : null;
            if(adapter != null) {
                adapter.notifyItemRangeRemoved(positionStart + headerOffset(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            RecyclerView.Adapter adapter = this.adapterRef != null ? adapterRef.get() : null;
            if(adapter != null) {
                adapter.notifyItemRangeChanged(positionStart + headerOffset(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = this.adapterRef != null ? adapterRef.get() : null;
            if(adapter != null) {
                adapter.notifyItemRangeChanged(positionStart + headerOffset(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            RecyclerView.Adapter adapter = this.adapterRef != null ? adapterRef.get() : null;
            if(adapter != null) {
                // Both ends get the same header shift, so a caller move from 2 to 5 is sent to the
                // wrapper as a move from 3 to 6.
                adapter.notifyItemMoved(fromPosition + headerOffset(), toPosition + headerOffset());
            }
        }
    }

    /**
     * STATE_HEADER_REFRESH keeps the header open at the refresh length; STATE_DROP_SORT routes
     * moves to the dragged item and turns on edge auto-scroll in computeScroll.
     */
    enum ScrollState {
        STATE_NONE, STATE_HEADER_REFRESH, STATE_DROP_SORT
    }

    /**
     * Replaced by the adapter setters (true for setHorizontalAdapter, false for
     * setVerticalAdapter) and picks which coordinate every touch, bound and drag check uses.
     */
    protected boolean horizontal = true;

    /**
     * Together with the per-axis flag below it makes up isBoundEnabled; with the defaults only a
     * vertical list stretches without pull-to-refresh being involved.
     */
    private boolean boundsEnabled = true;
    private boolean horizontalBoundEnabled = false;
    private boolean verticalBoundEnabled = true;
    private boolean pullToRefreshEnabled = true;
    /**
     * Set on touch down inside the area above the header and also reused mid-gesture to mean
     * "leave this gesture to RecyclerView and the parent": while true, moves skip all stretch and
     * handler logic.
     */
    private boolean startedInHeader = false;

    private float lastX;
    private float lastY;
    /**
     * Sums of absolute per-move distances, so they measure path length rather than net
     * displacement; moving 10 px down and then 10 px up gives 20.
     */
    private float totalDx;
    private float totalDy;
    private float lastRawX;
    private float lastRawY;
    /**
     * Same sums computed from screen coordinates, which do not shift when the view itself moves
     * under the finger.
     */
    private float totalRawDx;
    private float totalRawDy;
    private boolean touching;
    private boolean firstMove = true;
    private boolean pulling;
    private boolean consumed;
    /**
     * Ensures the synthetic ACTION_CANCEL sent to RecyclerView when a stretch starts goes out at
     * most once per gesture.
     */
    private boolean cancelSent;
    private boolean interceptedByHandler;

    /**
     * The platform's scaled touch slop in px; in drag-sort mode edge auto-scroll waits until the
     * summed movement along the axis reaches it.
     */
    private float touchSlop;

    /**
     * Starts as STATE_NONE; resetState puts it back to STATE_NONE, which on touch release also
     * ends a header refresh until checkHeaderRefresh decides again.
     */
    RecyclerViewImpl.ScrollState state = RecyclerViewImpl.ScrollState.STATE_NONE;
    LinearLayout aboveHeader;
    BottomContentLayout headerView;
    LinearLayout belowHeader;
    LinearLayout headerContainer;
    LinearLayout aboveFooter;
    TopContentLayout footerView;
    LinearLayout belowFooter;
    LinearLayout footerContainer;

    /**
     * The scrollers carry a stretch length in their y coordinate, not a scroll offset;
     * computeScroll reads getCurrY back into the matching set*Length method.
     */
    private ScrollerCompat headerScroller;
    private ScrollerCompat footerScroller;

    private PreHandleEventListener preHandleListener;
    private PullRefreshCallback pullRefreshCallback;

    /**
     * The caller's unwrapped adapter, as passed to the last adapter setter; getAdapter returns the
     * HeaderFooterAdapter instead.
     */
    RecyclerView.Adapter wrappedAdapter;

    /**
     * The pointer whose positions drive move deltas; INVALID_POINTER_ID between gestures makes
     * moves do nothing.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public RecyclerViewImpl(Context context) {
        super(context);
        this.init(context, (AttributeSet)null);
    }

    public RecyclerViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public RecyclerViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    public void addAboveFooterLayout(int layoutId) {
        // Inflated without being attached; belowHeader only serves as the parent for the inflated
        // layout params before the view is added to aboveFooter.
        this.addAboveFooterView(LayoutInflater.from(this.getContext()).inflate(layoutId, this.getBelowHeader(), false));
    }

    public void addAboveFooterView(View view) {
        this.aboveFooter.addView(view);
    }

    public void addAboveHeaderLayout(int layoutId) {
        this.addAboveHeaderView(LayoutInflater.from(this.getContext()).inflate(layoutId, this.getAboveHeader(), false));
    }

    public void addAboveHeaderView(View view) {
        this.aboveHeader.addView(view);
    }

    public void addBelowFooterView(View view) {
        this.belowFooter.addView(view);
    }

    public void addBelowHeaderLayout(int layoutId) {
        this.addBelowHeaderView(LayoutInflater.from(this.getContext()).inflate(layoutId, this.getBelowHeader(), false));
    }

    public void addBelowHeaderView(View view) {
        this.belowHeader.addView(view);
    }

    /**
     * Runs on touch release: if nothing is refreshing, a callback is set and the header was pulled
     * at least its refresh length, it enters refresh and fires onRefresh 250 ms later, then always
     * starts the snap-back and returns whether an animation began.
     */
    private boolean checkHeaderRefresh() {
        // The pull length is the header view's bottom edge minus the height of the views above it;
        // with getHeaderLength 150, a pull of 180 starts a refresh and a pull of 120 only snaps
        // back.
        boolean overHead = this.state == ScrollState.STATE_NONE && pullRefreshCallback != null && pullRefreshCallback.getHeaderLength() <= (headerView.getBottom() - this.aboveHeader.getHeight());
        if(this.pullToRefreshEnabled) {
            if (overHead) {
                this.state = ScrollState.STATE_HEADER_REFRESH;
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pullRefreshCallback != null) {
                            pullRefreshCallback.onRefresh();
                        }
                    }
                }, 250L);
            }
        }
        return this.startSnapBack();
    }

    /**
     * True when the footer row is attached and its trailing edge lies within the visible width or
     * height, so the user has reached the end.
     */
    private boolean isFooterAtEnd() {
        boolean atEnd = false;
        View root = getFooterRoot();
        if(root != null) {
            if (root.getParent() != null) {
                if (this.horizontal) {
                    int right = this.getWidth() + this.getScrollX();
                    if (root.getRight() <= right) {
                        atEnd = true;
                    }
                } else {
                    int bottom = this.getHeight() + this.getScrollY();
                    if (root.getBottom() <= bottom) {
                        atEnd = true;
                    }
                }
            }
        }
        return atEnd;
    }

    /**
     * True when the header row is attached and neither its leading nor trailing edge has moved
     * before the view's start; a header left edge of -5 means it is partly scrolled off and gives
     * false.
     */
    private boolean isHeaderAtStart() {
        boolean atStart = false;
        View root = getHeaderRoot();
        if(root != null) {
            if (root.getParent() != null) {
                if (this.horizontal) {
                    atStart = root.getLeft() < 0 || root.getRight() < 0 ? false : true;
                } else {
                    atStart = root.getTop() < 0 || root.getBottom() < 0 ? false : true;
                }
            }
        }
        return atStart;
    }

    /**
     * Animates back the header first: toward the refresh length while refreshing, else toward
     * zero. The footer only animates toward zero once the header is already at its target, so at
     * most one scroller is started per call.
     */
    private boolean startSnapBack() {
        this.headerScroller.abortAnimation();
        int headerLength = headerView.getContentWidth();
        int headerTarget = this.state == ScrollState.STATE_HEADER_REFRESH && this.pullRefreshCallback != null ? this.pullRefreshCallback.getHeaderLength() : 0;
        int footerLength = footerView.getContentWidth();
        int footerTarget = 0;
        if (headerLength != headerTarget) {
            float delta = headerTarget - headerLength;
            // Duration is one second per view height of distance, never under 500 ms: with height
            // 1200, a delta of 300 gives 250 and is raised to 500, while 1800 gives 1500 ms; the
            // height is used even for a horizontal list.
            int duration = (int) Math.max((Math.abs(delta) / this.getHeight()) * 1000F, 500f);
            headerScroller.startScroll(0, headerLength, 0, (int) delta, duration);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } if (footerLength != footerTarget) {
            float delta = footerTarget - footerLength;
            int duration = (int) Math.max((Math.abs(delta) / this.getHeight()) * 1000F, 500f);
            this.footerScroller.startScroll(0, footerLength, 0, (int) delta, duration);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the footer container sits inside a DecorView, that DecorView is the outermost footer
     * view and is what gets positioned, so bound checks use it.
     */
    View getFooterRoot() {
        return this.footerContainer.getParent() instanceof DecorView ? (View) this.footerContainer.getParent() : footerContainer;
    }

    private View getHeaderRoot() {
        return this.headerContainer.getParent() instanceof DecorView ? (View) this.headerContainer.getParent() : headerContainer;
    }

    /**
     * Builds the two fixed rows: each container holds a user area, the stretchable content view,
     * and a second user area, in that order, so the stretch always sits between the two added-view
     * areas.
     */
    private void init(Context context, AttributeSet attrs) {
        this.headerContainer = new LinearLayout(context);
        this.footerContainer = new LinearLayout(context);
        this.aboveHeader = new LinearLayout(context);
        this.belowHeader = new LinearLayout(context);
        this.aboveFooter = new LinearLayout(context);
        this.belowFooter = new LinearLayout(context);
        this.headerView = new BottomContentLayout(context);
        this.footerView = new TopContentLayout(context);
        this.headerContainer.addView(this.aboveHeader);
        this.headerContainer.addView(this.headerView);
        this.headerContainer.addView(this.belowHeader);
        this.footerContainer.addView(this.aboveFooter);
        this.footerContainer.addView(this.footerView);
        this.footerContainer.addView(this.belowFooter);
        this.headerScroller = ScrollerCompat.create(this.getContext());
        this.footerScroller = ScrollerCompat.create(this.getContext());
        this.touchSlop = (float) ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        // 2 is View.OVER_SCROLL_NEVER, turning off the platform's edge effect; over-scrolling is
        // shown by stretching the header and footer instead.
        this.setOverScrollMode(2);
        this.setFocusable(false);
    }

    /**
     * Negative lengths become 0 and unchanged lengths are not written again; unlike the header,
     * the footer has no upper limit.
     */
    private void setFooterLength(int length) {
        if(length < 0) {
            length = 0;
        }
        if(length >= 0 && length != footerView.getContentWidth()) {
            footerView.setContentWidth(length);
        }
    }

    private void setHeaderLength(int length) {
        // Clamps to the view's size along the scroll axis: with height 1200, a request of 1500
        // becomes 1200 and -20 becomes 0.
        length = Math.min(length, this.horizontal ? this.getWidth() : this.getHeight());
        length = Math.max(0, length);
        if(length >= 0 && length != headerView.getContentWidth()) {
            headerView.setContentWidth(length);
        }

        // Progress is reported even when the length did not change, and the animating flag is true
        // while the header scroller is still running, so the callback can tell a finger pull from
        // a snap-back.
        if(this.pullToRefreshEnabled) {
            if (this.pullRefreshCallback != null) {
                int pullLength = headerView.getBottom() - aboveHeader.getHeight();
                this.pullRefreshCallback.onPullProgress(this.headerView, pullLength, this.state == RecyclerViewImpl.ScrollState.STATE_HEADER_REFRESH, !this.headerScroller.isFinished());
            }
        }
    }

    /**
     * In drag-sort mode the child showing the adapter position dropPos is hidden so only the
     * floating bitmap shows it; any other state or a dropPos of -1 makes every child visible.
     */
    private void updateChildVisibility(int dropPos) {
        for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            boolean draggingVisible = this.state == RecyclerViewImpl.ScrollState.STATE_DROP_SORT && dropPos - this.getFirstVisiblePosition() == i;
            child.setVisibility(draggingVisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Stretch animations only advance while no finger is down, since touch down aborts them and
     * the finger sets the lengths; each active frame asks for another.
     */
    @Override
    public void computeScroll() {
        if(!this.touching && this.headerScroller.computeScrollOffset()) {
            this.setHeaderLength(this.headerScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }

        if(!this.touching && this.footerScroller.computeScrollOffset()) {
            this.setFooterLength(this.footerScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }

        // During drag sort, once the finger has moved at least the touch slop, holding the dragged
        // item within dropThreshold of the start edge or dropEdge of the end edge scrolls the
        // list, and returning early skips RecyclerView's own computeScroll for that frame.
        if(this.state == ScrollState.STATE_DROP_SORT) {
            boolean checkLeft;
            boolean checkRight;
            if(this.horizontal) {
                if(this.totalDx >= touchSlop) {
                    checkLeft = dragOffsetX <= dropThreshold;
                    checkRight = dragOffsetX + itemWidth >= getWidth() - dropEdge;
                    // Scrolling toward the start only happens while the header row is off screen
                    // (first visible position at least the header count) and the item is not at
                    // position 0.
                    if(checkLeft && dragPosition > 0 && getFirstVisiblePosition() >= getHeaderViewsCount()) {
                        // The offset slides from dragAnchor at the very edge to dragMinValue at
                        // the inner end of the zone: with anchor 40, min 10, threshold 100 and a
                        // drag offset of 50, it is 40 - 0.5 * 30 = 25.
                        int distanceMin = (int) (dragAnchor - dragOffsetX / dropThreshold * (dragAnchor - dragMinValue));
                        View targetV = getChildAt(dragPosition - getFirstVisiblePosition());
                        if(targetV != null) {
                            scrollToPositionOffset(dragPosition, targetV.getLeft() + distanceMin);
                            updateDragPosition();
                        }
                        updateDragPosition();
                        return;
                    } else if(checkRight && dragPosition < getAdapter().getItemCount() - getFooterViewsCount()) {
                        // Measures the gap from the item's far edge to the view's end instead, so
                        // it also starts at dragAnchor when touching the end and falls to
                        // dragMinValue at dropEdge away.
                        int distanceMin = (int) (dragAnchor - (getWidth() - (dragOffsetX + itemWidth)) / dropEdge * (dragAnchor - dragMinValue));
                        View targetV = getChildAt(dragPosition - getFirstVisiblePosition());
                        if(targetV != null) {
                            scrollToPositionOffset(dragPosition, targetV.getLeft() - distanceMin);
                            updateDragPosition();
                        }
                        updateDragPosition();
                        return;
                    }
                }
            } else if(this.totalDy >= touchSlop) {
                checkLeft = dragOffsetY <= dropThreshold;
                checkRight = dragOffsetY + itemHeight >= getHeight() - dropEdge;
                if(checkLeft && dragPosition > 0 && getFirstVisiblePosition() >= getHeaderViewsCount()) {
                    int distanceMin = (int) (dragAnchor - dragOffsetY / dropThreshold * (dragAnchor - dragMinValue));
                    View targetV = getChildAt(dragPosition - getFirstVisiblePosition());
                    if(targetV != null) {
                        scrollToPositionOffset(dragPosition, targetV.getTop() + distanceMin);
                        updateDragPosition();
                    }
                    return;
                } else if(checkRight && dragPosition < getAdapter().getItemCount() - getFooterViewsCount()) {
                    int distanceMin = (int) (dragAnchor - (getHeight() - (dragOffsetY + itemHeight)) / dropEdge * (dragAnchor - dragMinValue));
                    View targetV = getChildAt(dragPosition - getFirstVisiblePosition());
                    if(targetV != null) {
                        scrollToPositionOffset(dragPosition, targetV.getTop() - distanceMin);
                        updateDragPosition();
                    }
                    return;
                }
            }
        }

        super.computeScroll();
    }

    /**
     * The drag bitmap is drawn after the children so it floats above them, moved only along the
     * scroll axis while its other coordinate stays at 0.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(this.dragBitmap != null) {
            if(this.horizontal) {
                canvas.save();
                canvas.translate((float)this.dragOffsetX, 0.0F);
                canvas.drawBitmap(this.dragBitmap, 0.0F, 0.0F, null);
                canvas.restore();
            } else {
                canvas.save();
                canvas.translate(0.0F, (float)this.dragOffsetY);
                canvas.drawBitmap(this.dragBitmap, 0.0F, 0.0F, null);
                canvas.restore();
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean needEvent = false;
        int pointerIndex;
        float newX;
        float newY;
        MotionEvent cancelEvent;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                // Compares with aboveHeader's right or bottom edge; a touch down at or before that
                // edge is left to RecyclerView and the parent for the whole gesture.
                this.startedInHeader = horizontal ? ev.getX() <= this.aboveHeader.getRight() : ev.getY() <= this.aboveHeader.getBottom();
                this.firstMove = true;
                this.activePointerId = ev.getPointerId(0);
                this.lastX = ev.getX();
                this.lastY = ev.getY();
                this.totalDx = 0;
                this.totalDy = 0;
                this.lastRawX = ev.getRawX();
                this.lastRawY = ev.getRawY();
                this.totalRawDx = 0;
                this.totalRawDy = 0;
                this.pulling = false;
                this.consumed = false;
                this.cancelSent = false;
                this.interceptedByHandler = false;
                // Stops any running snap-back so the finger takes over the stretch from wherever
                // the animation left it.
                this.headerScroller.abortAnimation();
                this.footerScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                this.touching = false;
                this.startedInHeader = false;
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (this.state == ScrollState.STATE_DROP_SORT) {
                    // Ending a drag sort turns the release into a cancel so RecyclerView does not
                    // treat it as a tap on the item underneath.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                // resetState runs before the refresh check, so checkHeaderRefresh always sees
                // STATE_NONE and can start a new refresh only from the pull length at release.
                this.resetState();

                // start the refresh if pulled far enough, then snap back
                if (this.checkHeaderRefresh()) {
                    // Once the stretch starts animating back, RecyclerView also gets a cancel, so
                    // it does not fling or click from this release.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                if (this.interceptedByHandler && this.preHandleListener != null) {
                    this.preHandleListener.onTouchEnd(ev);
                }

                ViewCompat.postInvalidateOnAnimation(this);
                // Gives interception back to the parent at every gesture end, undoing any block
                // set during moves.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    break;
                }
                pointerIndex = ev.findPointerIndex(this.activePointerId);
                newX = ev.getX(pointerIndex);
                newY = ev.getY(pointerIndex);
                float dx = newX - this.lastX;
                float dy = newY - this.lastY;
                this.lastX = newX;
                this.lastY = newY;
                this.totalDx += Math.abs(dx);
                this.totalDy += Math.abs(dy);
                float distance = (float) Math.sqrt((dx * dx + dy * dy));
                // getRawX and getRawY describe the first pointer, so their offset from that
                // pointer's local position is added to the active pointer's local position to get
                // its screen position.
                float rawNewX = (ev.getRawX() - ev.getX() + newX);
                float rawNewY = (ev.getRawY() - ev.getY() + newY);
                float rawDx = rawNewX - this.lastRawX;
                float rawDy = rawNewY - this.lastRawY;
                this.lastRawX = rawNewX;
                this.lastRawY = rawNewY;
                this.totalRawDx += Math.abs(rawDx);
                this.totalRawDy += Math.abs(rawDy);
                if (this.startedInHeader) {
                    break;
                }
                // determine delta for current scroll axis
                float delta = this.horizontal ? dx : dy;
                // While sorting, the item follows the finger relative to where it was grabbed, is
                // clamped and re-slotted by updateDragPosition, and RecyclerView gets no move.
                if (this.state == ScrollState.STATE_DROP_SORT) {
                    this.dragOffsetX = (int) (newX - (float) this.touchBaseX);
                    this.dragOffsetY = (int) (newY - (float) this.touchBaseY);
                    this.updateDragPosition();
                    return true;
                }
                // The handler is only asked when it already owns the gesture, when neither end is
                // stretched, or during a refresh; once it returns true, the parent is blocked and
                // every later move goes only to it.
                if (this.interceptedByHandler || this.headerView.getContentWidth() == 0 && this.footerView.getContentWidth() == 0 || this.state == ScrollState.STATE_HEADER_REFRESH) {
                    if(this.preHandleListener != null) {
                        boolean isHeaderTop = totalDy > 0 ? isHeaderAtStart() : false;
                        boolean isFooterEnd = totalDy > 0 ? isFooterAtEnd() : false;
                        if (this.preHandleListener.onInterceptMove(ev, rawDx, rawDy, totalRawDx, totalRawDy, isHeaderTop, isFooterEnd)) {
                            this.interceptedByHandler = true;
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                }
                // The axis decision happens on the first move where both summed distances are
                // non-zero; a move purely along one axis leaves firstMove set.
                if (totalDx != 0 && totalDy != 0 && this.firstMove) {
                    this.firstMove = false;

                    // More cross-axis than main-axis movement hands the gesture off: in a vertical
                    // list, totalDx 12 and totalDy 3 set startedInHeader and let the parent
                    // intercept.
                    if (this.horizontal ? totalDx < totalDy : totalDy < totalDx) {
                        this.startedInHeader = true;
                    }

                    if (this.startedInHeader) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (this.startedInHeader) {
                        break;
                    }
                }

                if (delta != 0) {
                    // Header stretching needs the header at its start and either an outward move
                    // or a header already stretched, so an inward move first shrinks the stretch
                    // before the list itself scrolls.
                    if ((isBoundEnabled() || pullToRefreshEnabled) && isHeaderAtStart() && (delta > 0 || headerView.getContentWidth() > 0)) {
                        // Pulling outward is damped to a quarter of the finger movement, while
                        // pushing back follows the finger one to one. For example, a delta of 40
                        // grows the header by 10 px, and -40 shrinks it by 40 px.
                        delta = delta > 0 ? delta / 4 : delta;
                        setHeaderLength(headerView.getContentWidth() + (int) delta);

                        pulling = true;
                        consumed = true;
                        needEvent = true;

                        // The first stretching move sends RecyclerView a cancel copy so it stops
                        // its own scrolling and press tracking; after that, stretching moves are
                        // not passed on at all.
                        if (needEvent && !cancelSent) {
                            cancelSent = true;
                            consumed = false;
                            cancelEvent = MotionEvent.obtain(ev);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancelEvent);
                        }
                        return true;

                    } else if (isBoundEnabled() && isFooterAtEnd() && (delta < 0 || footerView.getContentWidth() > 0)) {
                        // Inward moves are damped to a quarter: a delta of -40 becomes -10 and,
                        // subtracted, grows the footer by 10 px; an outward delta of 40 shrinks it
                        // by 40.
                        delta = delta < 0 ? delta / 4 : delta;
                        setFooterLength(footerView.getContentWidth() - (int) delta);

                        if (this.horizontal) {
                            // Moving the children by the same delta keeps the rows attached to the
                            // growing footer instead of leaving a gap.
                            offsetChildrenHorizontal((int) delta);
                        } else {
                            offsetChildrenVertical((int) delta);
                        }
                        onScrollChanged(0, 0, 0, 0);

                        pulling = true;
                        consumed = true;
                        needEvent = true;

                        if (needEvent && !cancelSent) {
                            cancelSent = true;
                            consumed = false;
                            cancelEvent = MotionEvent.obtain(ev);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancelEvent);
                        }
                        return true;
                    } else {
                        if (pulling) {
                            pulling = false;
                            // After a stretch ends in the same gesture, RecyclerView had been
                            // cancelled, so this move is relabelled as a down to start a fresh
                            // gesture from the current point.
                            ev.setAction(MotionEvent.ACTION_DOWN);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIndex = ev.getActionIndex();
                // The new pointer becomes active and the last positions are rebased onto it, so
                // the next move does not show a jump between fingers.
                this.lastX = ev.getX(pointerIndex);
                this.lastY = ev.getY(pointerIndex);
                this.lastRawX = lastX + (ev.getRawX() - ev.getX());
                this.lastRawY = lastY + (ev.getRawY() - ev.getY());
                this.activePointerId = ev.getPointerId(pointerIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (this.activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    // A pointer lifting with no active pointer just runs the release path for the
                    // refresh check and snap-back.
                    checkHeaderRefresh();
                } else {
                    pointerIndex = ev.getActionIndex();
                    int upId = ev.getPointerId(pointerIndex);
                    if (upId == this.activePointerId) {
                        // When the active pointer lifts, tracking moves to index 1 if it was at
                        // index 0, otherwise to index 0; the positions are cut to whole pixels.
                        int newIndex = pointerIndex == 0 ? 1 : 0;
                        this.lastX = (int) ev.getX(newIndex);
                        this.lastY = (int) ev.getY(newIndex);
                        this.lastRawX = lastX + (ev.getRawX() - ev.getX());
                        this.lastRawY = lastY + (ev.getRawY() - ev.getY());
                        this.activePointerId = ev.getPointerId(newIndex);
                    }
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    @Keep
    protected View findViewTraversal(int id) {
        if(id == this.getId()) {
            return this;
        }
        boolean containsHeaderRoot = false;
        boolean containsFooterRoot = false;

        for(int i=0; i<this.getChildCount(); i++) {
            View v = this.getChildAt(i);
            View targetView = v.findViewById(id);
            if(targetView != null) {
                return targetView;
            }
            containsHeaderRoot |= v == this.headerContainer;
            containsFooterRoot |= v == this.footerContainer;
        }
        if(!containsHeaderRoot) {
            View targetView = this.headerContainer.findViewById(id);
            if (targetView != null) {
                return targetView;
            }
        }
        if(!containsFooterRoot) {
            View targetView = this.footerContainer.findViewById(id);
            if(targetView != null) {
                return targetView;
            }
        }
        return null;
    }

    public LinearLayout getAboveFooter() {
        return this.aboveFooter;
    }

    public LinearLayout getAboveHeader() {
        return this.aboveHeader;
    }

    public RecyclerView.Adapter getAdapterWrapped() {
        return wrappedAdapter;
    }

    public LinearLayout getBelowFooter() {
        return this.belowFooter;
    }

    public LinearLayout getBelowHeader() {
        return this.belowHeader;
    }

    public int getFirstCompletelyVisiblePosition() {
        RecyclerView.LayoutManager manager = this.getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager)manager).findFirstCompletelyVisibleItemPosition() : -1;
    }

    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager manager = this.getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager)manager).findFirstVisibleItemPosition() : -1;
    }

    /**
     * Returns the same layout as getAboveFooter.
     */
    public LinearLayout getFooter() {
        return aboveFooter;
    }

    /**
     * Fixed at one because the wrapper adds exactly the footer container as one row; position math
     * here and in updateDragPosition depends on it.
     */
    public int getFooterViewsCount() {
        return 1;
    }

    /**
     * Fixed at one for the single header container row; adapter positions of caller items are one
     * higher than in the caller's adapter.
     */
    public int getHeaderViewsCount() {
        return 1;
    }

    public int getLastCompletelyVisiblePosition() {
        RecyclerView.LayoutManager manager = this.getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager)manager).findLastCompletelyVisibleItemPosition() : -1;
    }

    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager manager = this.getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager)manager).findLastVisibleItemPosition() : -1;
    }

    /**
     * Both the master switch and the flag for the current axis must be on.
     */
    public boolean isBoundEnabled() {
        return this.boundsEnabled && (this.horizontal ? this.horizontalBoundEnabled : this.verticalBoundEnabled);
    }

    /**
     * Does nothing on purpose so that only the adapter setters, which call super directly, can
     * install a layout manager; callers cannot replace it.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
    }

    @Override
    protected void onAttachedToWindow() {
        if(this.isInEditMode()) {
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if(this.isInEditMode()) {
            return;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(this.isInEditMode()) {
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A listener returning false skips the whole layout pass, so children keep their old
        // positions and onLayoutUpdated is not called.
        if(this.preHandleListener != null && !this.preHandleListener.isLayoutAllowed()) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        this.onLayoutUpdated();
    }

    /** Called after each layout pass, once the children have their new positions. */
    protected void onLayoutUpdated() {
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child blocking interception while the header is unstretched marks the gesture as not
        // this view's, so pull handling does not fight the child's own scrolling.
        this.startedInHeader |= this.headerView.getContentWidth() == 0 && this.headerView.getContentWidth() == 0 && disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        setVerticalAdapter(adapter);
    }

    public void setBoundHorizontalEnable(boolean x) {
        this.horizontalBoundEnabled = x;
    }

    public void setBoundsEnable(boolean enable) {
        this.boundsEnabled = enable;
    }

    public void setBoundVerticalEnable(boolean y) {
        this.verticalBoundEnabled = y;
    }

    /**
     * Order matters: orientation first so the rows are built for the axis, then the layout
     * manager, then the wrapper; getAdapter in the observer then returns the new wrapper. Items
     * wrap their width and fill the height.
     */
    public void setHorizontalAdapter(RecyclerView.Adapter adapter) {
        this.horizontal = true;
        this.applyOrientation(this.horizontal);
        super.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        super.setAdapter(new HeaderFooterAdapter(adapter, this.headerContainer, this.footerContainer, true));
        if(adapter != null) {
            adapter.registerAdapterDataObserver(new AdapterObserver(this, this.getAdapter()));
        }

        this.wrappedAdapter = adapter;
        this.onAdapterChanged(adapter);
    }

    protected void onAdapterChanged(RecyclerView.Adapter adapter) {
    }

    protected void onDataChanged() {
    }

    /**
     * Loading moves the header to the refresh length and calls onRefresh, even when already
     * refreshing; not loading snaps it back to zero. The work waits 200 ms when the view has no
     * size yet or, from API 18 where isInLayout exists, is mid-layout.
     */
    public void setLoading(final boolean loading) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(loading) {
                    if(state != ScrollState.STATE_HEADER_REFRESH) {
                        state = ScrollState.STATE_HEADER_REFRESH;
                        startSnapBack();
                    }
                } else if(state != ScrollState.STATE_NONE) {
                    state = ScrollState.STATE_NONE;
                    startSnapBack();
                }

                if(loading && pullRefreshCallback != null) {
                    pullRefreshCallback.onRefresh();
                }
            }
        };

        boolean needDelayCall = this.getWidth() == 0 || this.getHeight() == 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            needDelayCall = needDelayCall | this.isInLayout();
        }
        if(needDelayCall) {
            app.concurrent.MainThread.runOnMainDelayed(runnable, 200L);
        } else {
            app.concurrent.MainThread.runOnMain(runnable);
        }
    }

    public void setPreHandleEventListener(PreHandleEventListener preHandleListener) {
        this.preHandleListener = preHandleListener;
    }

    public void setPullToRefreshEnable(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    public void setPullToRefreshListener(PullRefreshCallback pullRefreshCallback) {
        this.pullRefreshCallback = pullRefreshCallback;
    }

    /**
     * Needs an adapter set first, because the layout manager only exists after
     * setHorizontalAdapter or setVerticalAdapter.
     */
    public void setSelection(int position) {
        this.getLayoutManager().scrollToPosition(position);
    }

    /**
     * Same steps as setHorizontalAdapter with a vertical manager; items fill the width and wrap
     * their height.
     */
    public void setVerticalAdapter(RecyclerView.Adapter adapter) {
        this.horizontal = false;
        this.applyOrientation(this.horizontal);
        super.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        super.setAdapter(new HeaderFooterAdapter(adapter, this.headerContainer, this.footerContainer, false));
        if(adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerViewImpl.AdapterObserver(this, this.getAdapter()));
        }

        this.wrappedAdapter = adapter;
        this.onAdapterChanged(adapter);
    }

    /**
     * Sets every row layout to the scroll axis; when the header container sits in a DecorView it
     * gets RelativeLayout params, and in vertical mode the user areas copy the header container's
     * current height if it has params.
     */
    private void applyOrientation(boolean horizontal) {
        if(horizontal) {
            this.aboveHeader.setOrientation(LinearLayout.HORIZONTAL);
            this.headerView.setHorizontal(true);
            this.belowHeader.setOrientation(LinearLayout.HORIZONTAL);
            this.aboveFooter.setOrientation(LinearLayout.HORIZONTAL);
            this.footerView.setHorizontal(true);
            this.belowFooter.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.aboveHeader.setLayoutParams(layoutParams);
            this.belowHeader.setLayoutParams(layoutParams);
            this.aboveFooter.setLayoutParams(layoutParams);
            this.belowFooter.setLayoutParams(layoutParams);
            this.headerContainer.setOrientation(LinearLayout.HORIZONTAL);
            this.footerContainer.setOrientation(LinearLayout.HORIZONTAL);
            if(this.headerContainer.getParent() instanceof DecorView) {
                this.headerContainer.setLayoutParams(new RelativeLayout.LayoutParams(this.headerContainer.getLayoutParams() != null ? this.headerContainer.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            this.aboveHeader.setOrientation(LinearLayout.VERTICAL);
            this.headerView.setHorizontal(false);
            this.belowHeader.setOrientation(LinearLayout.VERTICAL);
            this.aboveFooter.setOrientation(LinearLayout.VERTICAL);
            this.footerView.setHorizontal(false);
            this.belowFooter.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.headerContainer.getLayoutParams() != null ? this.headerContainer.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
            this.aboveHeader.setLayoutParams(layoutParams);
            this.belowHeader.setLayoutParams(layoutParams);
            this.aboveFooter.setLayoutParams(layoutParams);
            this.belowFooter.setLayoutParams(layoutParams);
            this.headerContainer.setOrientation(LinearLayout.VERTICAL);
            this.footerContainer.setOrientation(LinearLayout.VERTICAL);
            if(this.headerContainer.getParent() instanceof DecorView) {
                this.headerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public interface DragSortListener {
        void onDragEnd();
        void onItemMoved(int fromPosition, int toPosition);
    }

    /**
     * Drag-sort state: the bitmap is the floating item image, dragOffset is its leading edge,
     * touchBase is the finger position minus that offset at grab time, and itemWidth and
     * itemHeight size it for clamping and centring.
     */
    Bitmap dragBitmap;
    int dragOffsetX;
    int dragOffsetY;
    /**
     * Scroll offsets for edge auto-scroll: dragAnchor applies right at an edge and dragMinValue at
     * the inner end of the zone.
     */
    float dragAnchor;
    float dragMinValue;
    int dragPosition;
    int touchBaseX;
    int touchBaseY;
    int itemWidth;
    int itemHeight;

    /**
     * Sizes in px of the start-edge and end-edge auto-scroll zones; they are divisors in
     * computeScroll.
     */
    float dropThreshold;
    float dropEdge;

    /**
     * Ends any drag: tells the listener only if sorting was active, drops the bitmap, returns to
     * STATE_NONE and shows every child again.
     */
    public void resetState() {
        if(this.state == ScrollState.STATE_DROP_SORT) {
            if(this.dragSortListener != null) {
                this.dragSortListener.onDragEnd();
            }
        }
        this.dragBitmap = null;

        this.state = ScrollState.STATE_NONE;
        this.postInvalidate();
        this.updateChildVisibility(-1);
    }

    private DragSortListener dragSortListener;

    /**
     * Clamps the dragged item between the header's end and the footer's start, then looks at the
     * row under the item's centre; with header bottom 100, footer top 900 and item height 120,
     * dragOffsetY stays in 100 to 780.
     */
    private void updateDragPosition() {
        View header = getHeaderRoot();
        View footer = getFooterRoot();

        int minX = header.getParent() != null ? header.getRight() : 0;
        int minY = header.getParent() != null ? header.getBottom() : 0;
        // A footer edge at 0 or less counts as off screen, so the view's own width or height is
        // the limit.
        int maxX = footer.getParent() != null && footer.getLeft() > 0 ? footer.getLeft() : getWidth();
        int maxY = footer.getParent() != null && footer.getTop() > 0 ? footer.getTop() : getHeight();
        maxX -= this.itemWidth;
        maxY -= this.itemHeight;
        this.dragOffsetX = Math.max(minX, Math.min(this.dragOffsetX, maxX));
        this.dragOffsetY = Math.max(minY, Math.min(this.dragOffsetY, maxY));

        // The item's centre is used along the axis and the finger's last position across it;
        // itemHeight 120 and offset 300 probe y 360.
        int position = this.horizontal ? findChildPosition(this.dragOffsetX + (this.itemWidth >> 1), this.lastY) : findChildPosition(this.lastX, this.dragOffsetY + (this.itemHeight >> 1));
        if(position != this.dragPosition) {
            // notify the listener of the move
            if(dragSortListener != null) {
                int fromPos = this.dragPosition - this.getHeaderViewsCount();
                int toPos = position - this.getHeaderViewsCount();
                // Positions are converted to caller positions by removing the header row, and only
                // moves that stay inside the caller's items are reported; the slot is still
                // updated either way.
                if(fromPos >= 0 && toPos >= 0 && toPos < getAdapter().getItemCount() - this.getFooterViewsCount()) {
                    dragSortListener.onItemMoved(fromPos, toPos);
                }
            }

            this.dragPosition = position;
            this.updateChildVisibility(this.dragPosition);
        }

        invalidate();
    }

    /**
     * Returns the adapter position of the child containing the point along the scroll axis, or 0,
     * the header row's position, when no child matches; the vertical check includes the bottom
     * edge, the horizontal one excludes the right edge.
     */
    private int findChildPosition(float x, float y) {
        for(int i = 0; i < getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if(horizontal) {
                if(x >= child.getLeft() && x < child.getRight()) {
                    return getFirstVisiblePosition() + i;
                }
            } else {
                if(y >= child.getTop() && y <= child.getBottom()) {
                    return getFirstVisiblePosition() + i;
                }
            }
        }

        return 0;
    }

    /**
     * Has no effect unless a LinearLayoutManager is installed.
     */
    public void scrollToPositionOffset(int position, int offset) {
        RecyclerView.LayoutManager manager = this.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager)manager).scrollToPositionWithOffset(position, offset);
        }
    }

}
