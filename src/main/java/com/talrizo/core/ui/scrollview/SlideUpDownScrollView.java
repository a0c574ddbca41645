/*
 * A vertical drag container that moves its single child up and down by an offset, and snaps the
 * child to show either its top or its bottom edge when a touch ends. Touches pass through
 * onInterceptTouchEvent until the movement exceeds the touch slop. After that a GestureDetector
 * drives onScroll and onFling, which change offsetY and request a layout, and onLayout places the
 * child at that offset. Snap animations run through an OverScroller that computeScroll polls, and
 * progress goes to an optional change listener. An optional detect listener can block interception
 * for a whole gesture.
 */
package com.talrizo.core.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

public class SlideUpDownScrollView extends ViewGroup implements GestureDetector.OnGestureListener {
    GestureDetector gestureDetector;
    OverScroller scroller;
    View contentView;
    /**
     * Top of the child relative to this view. At 0 the child's top is shown, at getMinOffset its
     * bottom is shown, and drags may push it past either end.
     */
    int offsetY;
    /**
     * Set by onDown and cleared when a gesture ends; while it is set, computeScroll reports no
     * finish.
     */
    boolean touchDown;
    /**
     * Keeps computeScroll from reporting a finish before the first layout.
     */
    boolean laidOut;

    OnScrollChangeListener scrollChangeListener;
    OnScrollDetectListener scrollDetectListener;

    public SlideUpDownScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SlideUpDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(getContext(), this);
        scroller = new OverScroller(context);
    }

    public void animateToMin() {

        // animate to min offset
        scroller.abortAnimation();
        // Starts at the current offset and heads toward getMinOffset; computeScroll then moves
        // offsetY frame by frame.
        scroller.startScroll(0, offsetY, 0, getMinOffset() - offsetY);
        ViewCompat.postInvalidateOnAnimation(this);

        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolledToMin();
        }
        // The offset reported here is the value before the animation starts, not its target.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolledToOffset(offsetY);
        }
    }

    public void animateToMax() {

        // animate to max offset
        scroller.abortAnimation();
        scroller.startScroll(0, offsetY, 0, getMaxOffset() - offsetY);
        ViewCompat.postInvalidateOnAnimation(this);

        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolledToMax();
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolledToOffset(offsetY);
        }
    }

    @Override
    public void computeScroll() {

        // Each animation frame copies the scroller's position into offsetY and requests a layout,
        // and that layout moves the child.
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            requestLayout();

            // keep scrolling
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // With no animation running, a finish is reported only after a layout and while no
            // finger is down. This branch runs on every idle call from the framework, so listeners
            // can see the finish more than once.
            if (!laidOut || touchDown) {
                return;
            }

            // post scroll finish Event
            if (scrollChangeListener != null) {
                scrollChangeListener.onScrolledToOffset(offsetY);
            }
            if (scrollChangeListener != null) {
                scrollChangeListener.onScrollFinished();
            }
        }
    }

    boolean dragging;
    float totalDeltaY;
    int touchSlop;
    float lastTouchY;

    boolean interceptDisallowed;
    boolean detectDisallowed;

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Keeps the detect listener's decision in force for the rest of the gesture, even if a
        // child later allows interception again.
        interceptDisallowed = disallowIntercept || detectDisallowed;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Asked again on each down. A true answer makes this view leave the whole gesture to
            // its children and to the base touch handling.
            detectDisallowed = scrollDetectListener != null && scrollDetectListener.shouldInterceptTouch(this, ev);
            interceptDisallowed = detectDisallowed;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptDisallowed) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                lastTouchY = ev.getY();
                totalDeltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getY();
                final float dy = y - lastTouchY;
                // Sums absolute movement, so back-and-forth jitter also counts toward the slop.
                totalDeltaY += Math.abs(dy);
                if (!dragging
                        && totalDeltaY >= touchSlop) {
                    dragging = true;
                    // The detector has not seen a down yet, so a copy of this move relabeled as a
                    // down starts its gesture here. That also runs onDown, which aborts any snap
                    // animation.
                    final MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    gestureDetector.onTouchEvent(down);
                }
                lastTouchY = y;
                break;
        }

        if (dragging) {
            gestureDetector.onTouchEvent(ev);
        }
        // Returning true takes over the rest of the gesture, so later events arrive in
        // onTouchEvent.
        return dragging;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView == null) {
            return;
        }

        // The child keeps its measured height and is shifted by offsetY; a negative offset moves
        // it up.
        contentView.layout(0, offsetY, r - l, offsetY + contentView.getMeasuredHeight());
        laidOut = true;

        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolledToOffset(offsetY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() == 0) {
            return;
        }
        contentView = getChildAt(0);
        // An unbounded height lets the child be taller than this view, which is what gives it room
        // to scroll.
        measureChild(contentView, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    // gesture detector

    @Override
    public boolean onDown(MotionEvent e) {
        touchDown = true;
        scroller.abortAnimation();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        int minOffset = getMinOffset();
        int maxOffset = getMaxOffset();

        // Past either end the step is halved to add resistance. distanceY is the previous y minus
        // the current y, so a positive value means the finger moved up. For example, at offset 0
        // with distanceY -20, the step becomes -10 and the offset becomes 10.
        if (offsetY <= minOffset && distanceY > 0) {
            distanceY = distanceY / 2;
        }

        if (offsetY >= maxOffset && distanceY < 0) {
            distanceY = distanceY / 2;
        }

        int newOffsetY = (int) (offsetY - distanceY);

        if (newOffsetY != offsetY) {
            offsetY = newOffsetY;
            requestLayout();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // A fling released past either end returns to that end whatever its velocity.
        if (offsetY < getMinOffset()) {
            animateToMin();
            return true;
        }
        if (offsetY > getMaxOffset()) {
            animateToMax();
            return true;
        }
        // A downward fling shows the child's top and an upward one shows its bottom.
        if (velocityY > 0) {
            animateToMax();
        } else {
            animateToMin();
        }
        touchDown = false;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        touchDown = false;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (interceptDisallowed) {
            return super.onTouchEvent(event);
        }

        if (getChildCount() == 0) {
            return super.onTouchEvent(event);
        }

        if (contentView == null) {
            contentView = getChildAt(0);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Snapping happens before the detector sees the up event. If the detector then
                // reports a fling, the fling's animation replaces the snap, because each animate
                // call aborts the one already running.
                snapToNearest(event);
                break;
        }

        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void snapToNearest(final MotionEvent event) {

        // if -offsetY > (maxOffset - minOffset)/2
        // animate to min
        // else
        // animate to max

        int maxOffset = getMaxOffset();
        int minOffset = getMinOffset();
        // Example: a child 1000 tall in a view 400 tall gives min -600 and half 300. An offset of
        // -350 is past half, so the child snaps to -600.
        int halfHeight = (maxOffset - minOffset) >> 1;

        if (-offsetY > halfHeight) {
            animateToMin();
        } else {
            animateToMax();
        }

        touchDown = false;
    }

    int getMinOffset() {
        if (contentView == null) {
            return 0;
        }
        // The negative of how far the child overflows this view. A child shorter than the view
        // gives a positive value; for example, 300 in 400 gives 100.
        return -(contentView.getHeight() - getHeight());
    }

    int getMaxOffset() {
        return 0;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        this.scrollChangeListener = l;
    }

    public void setOnScrollDetectListener(OnScrollDetectListener l) {
        this.scrollDetectListener = l;
    }

    public interface OnScrollChangeListener {
        void onScrolledToMin();

        void onScrolledToMax();

        void onScrolledToOffset(int offset);

        void onScrollFinished();
    }

    public interface OnScrollDetectListener {
        /**
         * Called on each down; returning true keeps this view from intercepting that gesture.
         */
        boolean shouldInterceptTouch(SlideUpDownScrollView view, MotionEvent ev);
    }
}
