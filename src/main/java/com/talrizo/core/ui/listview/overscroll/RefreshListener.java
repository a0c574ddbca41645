/*
 * Gives a fixed header height and receives overscroll updates and refresh calls.
 */
package com.talrizo.core.ui.listview.overscroll;

public interface RefreshListener {
    int getFixedHeight();

    void onOverscroll(HeaderView view, int state, boolean showInSingleScreen, boolean scrolledToBottom);

    void onRefresh();
}
