/*
 * BroadcastReceiver holding a UUCProxy given through setUUCProxy, with state codes 1 for login, 2
 * for logout and 3 for info modified.
 */
package com.selnolix.tvpay.uuc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UUCReceiver extends BroadcastReceiver {

    private static final int STATE_LOGIN = 1;
    private static final int STATE_LOGOUT = 2;
    private static final int INFO_MODIFIED = 3;
    private UUCProxy uucProxy;

    public void setUUCProxy(UUCProxy uucProxy) {
        this.uucProxy = uucProxy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
