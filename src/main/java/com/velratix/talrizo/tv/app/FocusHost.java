package com.velratix.talrizo.tv.app;

import android.view.View;

public interface FocusHost {

    public View getFocusView();

    public void resetFocus();

    public void startViewFocus(View focusView);

    public void startViewFocusNoShadow(View focusView);

    public void addMotionListener(TouchHandler listener);

    public void removeMotionListener(TouchHandler listener);
}
