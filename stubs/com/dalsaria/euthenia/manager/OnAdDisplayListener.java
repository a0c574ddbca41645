package com.dalsaria.euthenia.manager;

/**
 * Stand-in for the Dalsaria ad SDK's display callback (the vendor's ad service): the events an ad
 * container reports while it shows an ad or fails to.
 */
public interface OnAdDisplayListener {

    void onDisplaying();

    void onFinished();

    void onSkipped();

    void onClosed();

    void onTriggered();

    void onFetch();

    void onTerminated();

    void onFailed(Throwable throwable);
}
