package com.lenovo.leos.push;

import android.content.Context;

/**
 * Service tickets (ST) of the signed-in Lenovo ID for a realm. A ticket exists only while the push
 * engine holds a login (PsPushUserData "LenovoUser"/"TgtData"); otherwise every call answers not
 * signed in: null, or onFinished(false, error), with the user server's error code (such as
 * "USS-0202") in getLastErrorString.
 */
public class PsAuthenServiceL {

    public interface OnAuthenListener {
        void onFinished(boolean isSuccess, String error);
    }

    private static String lastError = "";

    public static String getLastErrorString() {
        return lastError;
    }

    /**
     * The ST for rid, or null. With renew the TGT is renewed first.
     */
    public static String getStData(Context context, String rid, boolean renew) {
        if (renew) {
            String tgt = PsUserServerRequestL.getNewTgtData(context);
            // An answer starting with "USS" is an error code, not a ticket.
            if (tgt.startsWith("USS")) {
                lastError = tgt;
                return null;
            }
            // The renewed TGT is stored before the ST request below.
            PsPushUserData.setValue(context, "LenovoUser", "TgtData", tgt);
        }
        String result = PsUserServerRequestL.getStData(context, rid);
        if (result.startsWith("USS")) {
            lastError = result;
            return null;
        }
        // Cleared on success, so getLastErrorString describes only the most recent call.
        lastError = "";
        return result;
    }

    /**
     * Asks on a worker thread and answers the listener there.
     */
    public static void getStData(final Context context, final String rid, final OnAuthenListener listener,
            final boolean renew) {
        // A new thread for every call.
        new Thread() {
            @Override
            public void run() {
                String st = getStData(context, rid, renew);
                // The listener runs on this worker thread, not the main thread. The error is "" on
                // success.
                listener.onFinished(st != null, st != null ? "" : lastError);
            }
        }.start();
    }

    /**
     * The variant that would let the user sign in through the Lenovo account app's dialog; that
     * app is not part of this build, so it answers as getStData does.
     */
    public static void getStDataDialog(Context context, String rid, OnAuthenListener listener, boolean renew) {
        getStData(context, rid, listener, renew);
    }
}
