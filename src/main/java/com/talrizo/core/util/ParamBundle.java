package com.talrizo.core.util;

import android.os.Bundle;

/**
 * Builds the argument Bundle of a fragment or screen: create(), put each key, then build().
 */
public final class ParamBundle {

    private final Bundle bundle = new Bundle();

    private ParamBundle() {
    }

    public static ParamBundle create() {
        return new ParamBundle();
    }

    /**
     * A key put again replaces its earlier value.
     */
    public ParamBundle put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public ParamBundle put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /**
     * Returns the same Bundle each time, so later put calls change it too.
     */
    public Bundle build() {
        return bundle;
    }
}
