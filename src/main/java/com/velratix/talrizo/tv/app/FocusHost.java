/*
 * Interface for a host that exposes, clears and sets the focused view, with and without shadow,
 * and registers or removes TouchHandler listeners.
 */
package com.velratix.talrizo.tv.app;

import android.view.View;

public interface FocusHost {

    public View getFocusView();

    public void clearFocus();

    public void startViewFocus(View focusView);

    public void startViewFocusNoShadow(View focusView);

    public void registerTouchHandler(TouchHandler listener);

    public void unregisterTouchHandler(TouchHandler listener);
}
