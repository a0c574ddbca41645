/*
 * Callback that receives a MotionEvent and returns a boolean, by Android convention true once
 * handled.
 */
package com.velratix.talrizo.tv.app;

import android.view.MotionEvent;

public interface TouchHandler {
    public boolean onMotionEvent(MotionEvent event);
}
