/*
 * Adds touch and focus handling to a single-row HorizontalGridView in a TV fragment. A
 * GestureDetector, fed by a handler registered with the host activity, records taps that land
 * inside the grid. handleGridTouch turns a tap on the selected child into target state 0 or 1 and
 * calls onGridSelected when that state changes. Scroll, global-focus and child-selection listeners
 * keep scrollState, selectedPosition and selectedView current, and the flags focusRequested,
 * touchActive and scrolled decide when they call the abstract onGridSelected and
 * onGridSelectionLost hooks. setupTouchListeners needs a FocusHost activity, and initWithArguments
 * needs the grid view to exist.
 */
package com.velratix.talrizo.tv.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.MainThread;
import app.res.ViewIds;

import com.talrizo.core.ui.gridview.HorizontalGridView;
import com.talrizo.core.ui.gridview.OnChildSelectedListener;

public abstract class BaseGridFragmentTV extends BaseFragmentTV {
    /**
     * The one error prompt this fragment holds; ErrorPromptTask replaces it, and the prompt's
     * click and cancel listeners set it back to null.
     */
    protected Dialog errorDialog;
    protected GestureDetector gestureDetector;
    protected TouchHandler touchListener;
    /**
     * Last child reported by the child-selected listener; handleGridTouch measures taps against
     * its on-screen bounds, and it stays null until the first selection.
     */
    protected View selectedView;

    /**
     * Set when grid focus is requested or a touch starts inside the grid, and cleared when grid
     * focus is cleared; the scroll and focus listeners do nothing while it is false.
     */
    protected boolean focusRequested = false;
    /**
     * With no press recorded, releaseGridFocus only flips this off on its first call and clears
     * focus on the next; handleGridTouch sets it from whether the tap changed state.
     */
    protected boolean focusEnabled = true;
    protected boolean pressed = false;
    /**
     * Reset on every down and set by any fling or scroll, so a dragged gesture never counts as a
     * selection tap.
     */
    protected boolean scrolled = false;
    /**
     * True once a down lands in the grid and is not intercepted; prepareForAction clears it.
     */
    protected boolean touchActive = false;
    /**
     * When true, a tap on the lower half of the selected child gives state 0 instead of 1.
     */
    protected boolean flipped = false;
    /**
     * Last RecyclerView scroll state, recorded only while focusRequested is set; 0 is the idle
     * state, and isClickBlocked tests it.
     */
    protected int scrollState = 0;
    protected int selectedPosition = 0;
    /**
     * State before the latest tap, compared with targetState to detect a change.
     */
    protected int previousState = 0;
    /**
     * 0 means the upper half of the selected child and 1 the lower half, as chosen by
     * handleGridTouch and handleTouchOutside.
     */
    protected int targetState = 0;
    /**
     * Coordinates of the last tap. Each down resets them to 0, so values above 0 mean a tap has
     * been handled in the current gesture.
     */
    protected float touchX = 0;
    protected float touchY = 0;

    /**
     * The host activity must implement FocusHost, or the cast throws ClassCastException; onDestroy
     * unregisters the handler again.
     */
    public void setupTouchListeners() {
        this.gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        this.touchListener = new TouchHandler() {
            @Override
            public boolean onMotionEvent(MotionEvent motionEvent) {
                // Each motion event the host forwards goes through the detector, and its result
                // becomes the handler's result.
                return BaseGridFragmentTV.this.gestureDetector.onTouchEvent(motionEvent);
            }
        };
        ((FocusHost) this.getActivity()).registerTouchHandler(this.touchListener);
    }

    /**
     * Example: with pressed false and focusEnabled true, the first call sets focusEnabled to false
     * and returns, and a second call clears focus. When pressed is true, focus is cleared at once.
     */
    public void releaseGridFocus() {
        if (this.pressed) {
            this.focusEnabled = true;
        } else if (this.focusEnabled) {
            this.focusEnabled = false;
            return;
        }
        // Clearing focus also resets focusRequested, so the scroll and focus listeners stop
        // reporting until focus is requested again.
        HorizontalGridView horizontalGridView = (HorizontalGridView) this.findViewSafe(ViewIds.gridView);
        if (horizontalGridView != null) {
            horizontalGridView.clearFocus();
            this.focusRequested = false;
            this.onGridSelectionLost();
        }
    }

    /**
     * Clears grid focus at once, without the pressed and focusEnabled checks that releaseGridFocus
     * makes.
     */
    public void clearGridFocus() {
        HorizontalGridView horizontalGridView = (HorizontalGridView) this.findViewSafe(ViewIds.gridView);
        if (horizontalGridView != null) {
            horizontalGridView.clearFocus();
            this.focusRequested = false;
            this.onGridSelectionLost();
        }
    }

    /**
     * Returns false when there is no focus view, the gesture scrolled, or no tap has been recorded
     * yet (both coordinates must be above 0).
     */
    public boolean handleTouchOutside() {
        View focusView = ((FocusHost) getActivity()).getFocusView();
        if (focusView == null || this.scrolled || !(this.touchX > 0) || !(touchY > 0)) {
            return false;
        }
        float x = this.touchX;
        // Within the focus view's horizontal span, a tap below it selects state 1 and a tap above
        // it selects state 0. Example: with the view at y 100 and height 50, y 200 gives 1, y 80
        // gives 0, and y 120 returns false.
        if (x > focusView.getX() && this.touchX < focusView.getX() + focusView.getWidth()) {
            if (touchY > focusView.getY() + focusView.getHeight()) {
                this.targetState = 1;
                onGridSelected();
                return true;
            } else if (!(touchY < focusView.getY())) {
                return false;
            } else {
                this.targetState = 0;
                onGridSelected();
                return true;
            }
        }
        // A tap outside the focus view's horizontal span counts as handled, without changing
        // state.
        return true;
    }

    /**
     * The child-selected listener uses this to decide whether a new position records the tap
     * target or reports that selection was lost.
     */
    public abstract boolean isSelectablePosition(int i);

    public abstract void onGridSelected();

    public abstract void onGridSelectionLost();

    public void requestGridFocus() {
        HorizontalGridView horizontalGridView = (HorizontalGridView) this.findViewSafe(ViewIds.gridView);
        if (horizontalGridView != null) {
            // scrollState is reset to idle first so the global focus listener, which needs idle,
            // can react to the focus this call requests.
            this.scrollState = 0;
            horizontalGridView.requestFocus();
            this.focusRequested = true;
            this.onGridSelected();
        }
    }

    /**
     * The grid must exist here because there is no null check. The listeners are attached, and
     * then the grid is forced to a single row.
     */
    @Override
    protected void initWithArguments(Bundle bundle) {
        HorizontalGridView horizontalGridView = (HorizontalGridView) this.findViewSafe(ViewIds.gridView);
        this.addGridListeners(horizontalGridView);
        horizontalGridView.setNumRows(1);
    }

    /**
     * Same as requestGridFocus, but onGridSelected runs only when gotoFirst is true;
     * handleGridTouch passes false when it has no measurable selected child.
     */
    public void focusGridOptionally(boolean gotoFirst) {
        HorizontalGridView horizontalGridView = (HorizontalGridView) this.findViewSafe(ViewIds.gridView);
        if (horizontalGridView != null) {
            this.scrollState = 0;
            horizontalGridView.requestFocus();
            this.focusRequested = true;
            if (gotoFirst) {
                this.onGridSelected();
            }
        }
    }

    /**
     * The handler is unregistered before super.onDestroy so the activity stops forwarding events,
     * and then every reference the fragment holds is dropped.
     */
    @Override
    public void onDestroy() {
        if (this.touchListener != null) {
            ((FocusHost) this.getActivity()).unregisterTouchHandler(this.touchListener);
        }
        super.onDestroy();
        this.gestureDetector = null;
        this.touchListener = null;
        this.selectedView = null;
        this.errorDialog = null;
    }

    /**
     * Kept so it can be removed from the grid's ViewTreeObserver; without removal, the observer
     * would keep calling into this fragment after its view is gone.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;

    @Override
    public void onDestroyView() {
        // Removal happens before super.onDestroyView, while the grid can still be looked up.
        HorizontalGridView horizontalGridView = (HorizontalGridView) this.findViewSafe(ViewIds.gridView);
        if (horizontalGridView != null && this.focusChangeListener != null) {
            horizontalGridView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this.focusChangeListener);
        }
        this.focusChangeListener = null;
        super.onDestroyView();
    }

    /**
     * Attaches a scroll listener, a global focus listener and a child-selected listener. A focus
     * listener from an earlier call is removed before the new one is added.
     */
    public void addGridListeners(HorizontalGridView horizontalGridView) {
        horizontalGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll changes are ignored until focus has been requested.
                if (!BaseGridFragmentTV.this.focusRequested) {
                    return;
                }
                BaseGridFragmentTV.this.scrollState = newState;
                // Settling to idle reports selection only if the gesture did not scroll, and any
                // non-idle state reports selection lost. A dragged scroll that settles therefore
                // reports neither.
                if (newState == 0) {
                    if (!BaseGridFragmentTV.this.scrolled) {
                        BaseGridFragmentTV.this.onGridSelected();
                        return;
                    }
                    return;
                }
                BaseGridFragmentTV.this.onGridSelectionLost();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        if (this.focusChangeListener != null) {
            horizontalGridView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this.focusChangeListener);
        }
        this.focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (!BaseGridFragmentTV.this.touchActive) {
                    return;
                }
                if (!BaseGridFragmentTV.this.focusRequested) {
                    return;
                }
                // Focus moving to the grid, or to one of its direct children, during a touch
                // counts as a selection only once scrolling is idle and the gesture did not drag.
                if (BaseGridFragmentTV.this.scrollState == 0 && !BaseGridFragmentTV.this.scrolled && (newFocus instanceof HorizontalGridView || (newFocus != null && newFocus.getParent() instanceof HorizontalGridView))) {
                    BaseGridFragmentTV.this.onGridSelected();
                }
            }
        };
        horizontalGridView.getViewTreeObserver().addOnGlobalFocusChangeListener(this.focusChangeListener);
        horizontalGridView.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup viewGroup, View view, int position, long id) {
                // A selectable position is recorded and the target reset to the upper half only if
                // this gesture has a tap. A non-selectable one reports selection lost during a
                // touch and is still recorded when its view is not null.
                if (BaseGridFragmentTV.this.isSelectablePosition(position)) {
                    if (BaseGridFragmentTV.this.touchX > 0 && BaseGridFragmentTV.this.touchY > 0) {
                        BaseGridFragmentTV.this.targetState = 0;
                        BaseGridFragmentTV.this.selectedPosition = position;
                        BaseGridFragmentTV.this.selectedView = view;
                    }
                } else {
                    if (BaseGridFragmentTV.this.touchActive) {
                        BaseGridFragmentTV.this.onGridSelectionLost();
                    }
                    if (view != null) {
                        BaseGridFragmentTV.this.selectedPosition = position;
                        BaseGridFragmentTV.this.selectedView = view;
                    }
                }
            }
        });
    }

    /**
     * Builds the prompt on the main thread; the runnable runs when the user confirms.
     */
    public void showErrorPrompt(Runnable runnable) {
        MainThread.runOnMain(new ErrorPromptTask(this, runnable));
    }

    // Maps a tap on the selected item to its upper (0) or lower (1) half.
    public boolean handleGridTouch(MotionEvent motionEvent) {
        // The tap position is stored for handleTouchOutside and the child-selected listener, and
        // the old target is kept so a change can be detected.
        this.touchX = motionEvent.getX();
        touchY = motionEvent.getY();
        this.previousState = this.targetState;
        View selectedView = this.selectedView;
        // With no selected child, or one not yet laid out (height 0), the grid gets focus without
        // a selection callback, and the tap is not handled.
        if (selectedView == null || selectedView.getHeight() == 0) {
            this.focusGridOptionally(false);
            return false;
        }
        int[] location = new int[2];
        this.selectedView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // A tap below the selected child leaves the target unchanged and returns false.
        if (motionEvent.getY() > this.selectedView.getHeight() + top) {
            return false;
        }
        // Example: with the child's top at 200 and height 100, y 260 gives 1 (or 0 if flipped), y
        // 220 gives 0, and y 190 returns false; y 250 exactly counts as the upper half.
        if (motionEvent.getY() > (this.selectedView.getHeight() / 2) + top) {
            if (this.flipped) {
                this.targetState = 0;
            } else {
                this.targetState = 1;
            }
        } else if (!(motionEvent.getY() > top)) {
            return false;
        } else {
            this.targetState = 0;
        }
        // When the state changes, focusEnabled is set only if the tap also lies within the child's
        // width, and onGridSelected always runs. When it does not change, focusEnabled is cleared.
        if (this.previousState != this.targetState) {
            if (motionEvent.getX() > left && motionEvent.getX() < left + this.selectedView.getWidth()) {
                this.focusEnabled = true;
            }
            this.onGridSelected();
        } else {
            this.focusEnabled = false;
        }
        // Returns true only when the tap kept the same half.
        if (this.previousState == this.targetState) {
            return true;
        }
        return false;
    }

    /**
     * A hook for subclasses: returning true makes onDown accept the down without setting
     * touchActive, pressed or focusRequested.
     */
    public boolean shouldInterceptDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * A click that arrives while the grid is still scrolling would open the item under the old
     * selection, so it is ignored.
     */
    protected boolean isClickBlocked() {
        return this.scrollState != 0;
    }

    /**
     * Before a tab opens something (a page, a video, a dialog), the touch state is reset so the
     * next key press starts a fresh focus cycle.
     */
    protected void prepareForAction() {
        this.touchActive = false;
        this.focusEnabled = true;
    }


    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Clearing the tap and scroll state on each down keeps values from an earlier gesture
            // out of this one.
            BaseGridFragmentTV.this.touchX = 0;
            BaseGridFragmentTV.this.touchY = 0;
            BaseGridFragmentTV.this.scrolled = false;
            HorizontalGridView horizontalGridView = (HorizontalGridView) BaseGridFragmentTV.this.findViewSafe(ViewIds.gridView);
            if (horizontalGridView == null) {
                return false;
            }
            int[] location = new int[2];
            horizontalGridView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // A down outside the grid's on-screen bounds returns false and leaves the touch flags
            // unset.
            if (motionEvent.getX() > horizontalGridView.getWidth() + left || motionEvent.getX() < left || motionEvent.getY() > horizontalGridView.getHeight() + top || motionEvent.getY() < top) {
                return false;
            }
            if (BaseGridFragmentTV.this.shouldInterceptDown(motionEvent)) {
                return true;
            }
            // Marks a touch inside the grid, which the focus and child-selected listeners check.
            BaseGridFragmentTV.this.touchActive = true;
            BaseGridFragmentTV.this.pressed = true;
            BaseGridFragmentTV.this.focusRequested = true;
            return super.onDown(motionEvent);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling marks the gesture as scrolled, so it is not treated as a tap.
            BaseGridFragmentTV.this.scrolled = true;
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A scroll marks the gesture as scrolled, so it is not treated as a tap.
            BaseGridFragmentTV.this.scrolled = true;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Only taps inside the grid's screen bounds reach handleGridTouch. Its return value is
            // ignored, and super's result is returned.
            HorizontalGridView horizontalGridView = (HorizontalGridView) BaseGridFragmentTV.this.findViewSafe(ViewIds.gridView);
            if (horizontalGridView == null) {
                return false;
            }
            int[] location = new int[2];
            horizontalGridView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            if (motionEvent.getX() > horizontalGridView.getWidth() + left || motionEvent.getX() < left || motionEvent.getY() > horizontalGridView.getHeight() + top || motionEvent.getY() < top) {
                return false;
            }
            BaseGridFragmentTV.this.handleGridTouch(motionEvent);
            return super.onSingleTapUp(motionEvent);
        }
    }
}
