package com.dalsaria.euthenia.ui;

import com.dalsaria.euthenia.manager.OnAdDisplayListener;

/**
 * Stand-in for the Dalsaria ad SDK's ad container (the vendor's ad service): open() asks for the
 * ad and reports through the listener.
 */
public interface IAdContainer {

    void setOnAdDisplayListener(OnAdDisplayListener listener);

    void open();
}
