package com.letv.core.utils;

import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the app's assets, loaded once per path.
 */
public final class FontUtils {

    /**
     * Guarded by the synchronized getFont, since HashMap is not thread-safe.
     */
    private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

    /**
     * Null when the asset cannot be loaded, which leaves the default typeface.
     */
    public static synchronized Typeface getFont(String path) {
        Typeface typeface = fonts.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(ContextProvider.getApplicationContext().getAssets(), path);
                fonts.put(path, typeface);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }
}
