package com.yunos.view;

/**
 * A view part that changes its look when its item gains or loses focus.
 */
public interface IFocusChanged {

    void onFocused();

    void onUnFocused();
}
