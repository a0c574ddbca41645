/*
 * Runs a native UDP handling loop on its own thread, using a native library loaded once when the
 * class initialises. The static load result gates both run and terminate, so when loading failed
 * neither native method is called. run calls handleUDP on this thread and finishes when it returns
 * or throws a RuntimeException. terminate calls stopServer on the caller's thread.
 */
package com.albetor.android.matoid.service.mtunnel;

import com.pridelix.appspeed.log.LogFacade;

public class UdpHandler extends Thread {
    /**
     * Written only by the static initialiser: true once the library loaded, false after any load
     * error.
     */
    private static boolean isLoadLibrary;

    private static final String TAG = "UdpHandler";

    static {
        // Load errors are caught here instead of propagating, so the class still initialises;
        // isLoadLibSucceed lets callers check the result.
        try {
            System.loadLibrary("wsld");
            isLoadLibrary = true;
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            LogFacade.error(TAG,
                    "Native library not found! Please copy library into your project: " + unsatisfiedLinkError.getMessage());
            isLoadLibrary = false;
        } catch (Throwable e) {
            isLoadLibrary = false;
            LogFacade.error(TAG, "Failed to load library: " + e.getMessage());
        }
    }

    public static boolean isLoadLibSucceed() {
        return isLoadLibrary;
    }

    @Override
    public void run() {
        // Without the library the thread ends at once and logs nothing. Only RuntimeExceptions
        // from the native call are caught and logged.
        if (isLoadLibrary) {
            try {
                handleUDP();
            } catch (RuntimeException re) {
                LogFacade.error(TAG, "handle udp error: " + re.getMessage());
            }
            LogFacade.debug(TAG, "thread is stopped");
        }
    }

    public void terminate() {
        if (isLoadLibrary) {
            LogFacade.debug(TAG, "Native udp handler terminating");
            try {
                // Failures are logged and swallowed, so terminate never throws an Exception to its
                // caller.
                stopServer();
                LogFacade.debug(TAG, "Native udp handler terminated");
            } catch (Exception exception) {
                LogFacade.error(TAG, "Failed to stop native udp handler: " + exception.getMessage());
                exception.printStackTrace();
            }
        }
    }

    private native void handleUDP();

    private native void stopServer();
}
