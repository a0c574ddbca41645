package com.letv.tvos.intermodal.pay.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Takes one click a second, so a held remote key does not pay or recharge twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    /**
     * Zero means no click yet, so the very first click always passes. The state is per listener
     * instance.
     */
    private long lastClick;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        // elapsedRealtime ignores wall-clock changes, so setting the time cannot block or double a
        // click.
        long now = SystemClock.elapsedRealtime();
        if (lastClick == 0 || now - lastClick >= 1000) {
            lastClick = now;
            onSingleClick(v);
        }
    }
}
