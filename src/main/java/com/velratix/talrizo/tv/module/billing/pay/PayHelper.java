/*
 * Starts a device payment order tagged with a description of the device, and reports whether the
 * cached membership deadline is still in the future.
 */
package com.velratix.talrizo.tv.module.billing.pay;

import android.content.Context;
import android.os.Build;

import app.cache.SimpleCache;
import app.purchase.PaymentManager;

public class PayHelper {
    public static void startPayment(Context context, long programId, int programType, String programName, String programDesc, int playType) {
        // The last argument joins labelled Build model, brand, manufacturer and OS release into
        // one device description string.
        PaymentManager.getInstance().createDeviceOrder(context, programId, programType, programName, programDesc, playType, "型号:" + Build.MODEL + " 系统定制商:" + Build.BRAND + " 硬件制造商:" + Build.MANUFACTURER + " 系统版本:" + Build.VERSION.RELEASE);
    }

    public static boolean isVipMember(){
        // The deadline is in epoch milliseconds, and the 0 default means none is cached, so the
        // check fails: 0 > now is false.
        long dead = SimpleCache.getInstance().getLong("KEYSC_L_PAYMEMBER_DEADLINE", 0L);
        return dead > System.currentTimeMillis();
    }

}
