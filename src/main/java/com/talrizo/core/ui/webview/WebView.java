/*
 * Lets a listener claim drags before the web page sees them. Each move adds per-event and
 * cumulative raw screen movement. A gesture judged horizontal goes straight to the WebView;
 * otherwise the listener is asked, and if it accepts, the gesture is marked consumed, the long
 * press is cancelled, the parent is told not to intercept, and the event is withheld. When a
 * consumed gesture ends, the listener gets the end event and the WebView receives a cancel
 * instead.
 */
package com.talrizo.core.ui.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class WebView extends android.webkit.WebView {

    public interface PreHandleEventListener {
        // dx、dy是最新两点x和y的差值；deltaX、deltaY是自按下以来x和y移动距离的累计，不计正负。
        boolean onPreHandleMove(MotionEvent me, float dx, float dy, float deltaX, float deltaY, boolean onTop, boolean onBottom);
        void onPreHandleEnd(MotionEvent me);

    }

    /**
     * When null, moves are never pre-handled and consumed stays false.
     */
    PreHandleEventListener preHandleListener;

    ViewConfiguration viewConfiguration;

    private boolean consumed;
    private boolean horizontalDrag;
    private float lastRawX;
    private float lastRawY;
    private float totalDeltaX;
    private float totalDeltaY;

    public WebView(Context context) {
        super(context);
        initTouch(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouch(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouch(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouch(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                horizontalDrag = false;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                totalDeltaX = 0;
                totalDeltaY = 0;
                consumed = false;
                // Undoes any interception block left over from a previous consumed gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (this.consumed && this.preHandleListener != null) this.preHandleListener.onPreHandleEnd(event);
                // Turns the final event into a cancel so the page does not treat the gesture as
                // its own tap or scroll end.
                if (this.consumed) event.setAction(MotionEvent.ACTION_CANCEL);
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                float dx = x -  lastRawX;
                float dy = y -  lastRawY;
                totalDeltaX+=Math.abs(dx);
                totalDeltaY+=Math.abs(dy);
                lastRawX=x;
                lastRawY=y;

                // Horizontal once cumulative x reaches the touch slop while cumulative y stays
                // below a third of it, using integer division: with a slop of 16, y must stay
                // under 5. The flag stays set until the next down.
                if(totalDeltaX>=this.viewConfiguration.getScaledTouchSlop() && totalDeltaY<this.viewConfiguration.getScaledTouchSlop()/3) {
                    horizontalDrag = true;
                }
                if (horizontalDrag) return super.dispatchTouchEvent(event);

                // onBottom: the page cannot scroll further down, in screen pixels at any scale.
                if (this.preHandleListener != null && this.preHandleListener.onPreHandleMove(event, dx, dy, totalDeltaX, totalDeltaY, getScrollY() == 0, !canScrollVertically(1))) {
                    // From here until the gesture ends, long clicks are swallowed and the end
                    // event is sent as a cancel.
                    this.consumed = true;
                    cancelLongPress();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) cancelPendingInputEvents();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener l) {
        // When consumed is true the caller's listener is not called and the long click counts as
        // handled; a null listener leaves consumed alone to decide.
        super.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                return consumed || (l != null && l.onLongClick(v));
            }
        });
    }

    public void setPreHandleEventListener(PreHandleEventListener l) {
        this.preHandleListener = l;
    }

    private void initTouch(Context context, AttributeSet attrs) {
        this.viewConfiguration = ViewConfiguration.get(context);
        // Goes through the override above, so even this default is wrapped; viewConfiguration must
        // be set before the first move event.
        setOnLongClickListener(new OnLongClickListener() {
           public boolean onLongClick(View view) {
               return consumed;
            }
        });
    }
}
