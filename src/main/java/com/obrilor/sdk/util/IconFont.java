/*
 * Loads the icon typeface from iconfont.ttf in the app's files directory once and keeps it in a
 * static field.
 */
package com.obrilor.sdk.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

public class IconFont {
    public static Typeface iconTypeface;

    public static Typeface getIconTypeface(Context context) {
        // Runs on every call, even after the typeface is cached.
        DeviceUtil.copyIconFont(context);
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromFile(new File(context.getFilesDir(), "iconfont.ttf"));
        }
        return iconTypeface;
    }
}
