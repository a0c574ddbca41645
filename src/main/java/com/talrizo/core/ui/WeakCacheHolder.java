package com.talrizo.core.ui;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.lang.ref.WeakReference;

/**
 * Holds the spring system only weakly, so it may be collected and recreated on a later call.
 */
public class WeakCacheHolder {

    private static WeakReference<SpringSystem> instance;

    public static Spring getInstance() {

        // The local variable keeps the client reachable until createSpring() returns.
        SpringSystem client = instance != null ? instance.get() : null;
        if (client == null) {
            client = SpringSystem.create();
            instance = new WeakReference<SpringSystem>(client);
        }
        return client.createSpring();
    }
}
