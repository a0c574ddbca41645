/*
 * Holds the registered AccountListener objects in one static list and broadcasts login, error and
 * logout events to them. Each notify method walks the list with an iterator and removes any
 * listener whose callback returns true, so a listener can unsubscribe itself through its return
 * value. All methods lock the class, so register waits while a broadcast is running.
 */
package com.pridelix.wspay.model.account;

import java.util.ArrayList;
import java.util.Iterator;

class AccountListeners {
    /**
     * Duplicates are allowed; each one receives every event.
     */
    private static ArrayList<AccountListener> listeners = new ArrayList<>();

    public static synchronized void notifyLogout() {
        Iterator<AccountListener> it = listeners.iterator();
        while (it.hasNext()) {
            if (it.next().onLogout()) {
                it.remove();
            }
        }
    }

    public static synchronized void notifyError(int code, String errMsg) {
        Iterator<AccountListener> it = listeners.iterator();
        while (it.hasNext()) {
            if (it.next().onError(code, errMsg)) {
                it.remove();
            }
        }
    }

    public static synchronized void notifyLogin(final String wsId, final String loginToken) {
        Iterator<AccountListener> it = listeners.iterator();
        while (it.hasNext()) {
            if (it.next().onLogin(wsId, loginToken)) {
                it.remove();
            }
        }
    }

    public static synchronized boolean register(AccountListener l) {
        return listeners.add(l);
    }

    public static synchronized boolean unregister(AccountListener l) {
        return listeners.remove(l);
    }

}
