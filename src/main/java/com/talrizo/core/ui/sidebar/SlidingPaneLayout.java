/*
 * Wraps the AndroidX sliding pane so opening it by drag can be switched off while closing an open
 * pane still works. The open state is sampled at each touch-down and decides interception for that
 * whole gesture.
 */
package com.talrizo.core.ui.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingPaneLayout extends androidx.slidingpanelayout.widget.SlidingPaneLayout {
    boolean disableOpenGesture;
    boolean openAllowedOnDown;

    public SlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(event.getActionMasked()== MotionEvent.ACTION_DOWN) {
            this.openAllowedOnDown = isOpen();
        }
        // With the gesture disabled and the pane closed at touch-down, no event of that gesture is
        // intercepted, so children keep receiving it.
        if(!openAllowedOnDown && disableOpenGesture) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setDisableOpenGesture(boolean disableOpenGesture) {
        this.disableOpenGesture = disableOpenGesture;
    }
}
