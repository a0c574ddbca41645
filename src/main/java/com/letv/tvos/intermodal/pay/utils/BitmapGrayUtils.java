/*
 * Renders a bitmap into a new ARGB_8888 bitmap of the same size through a zero-saturation colour
 * filter. The grey result is a separate bitmap, and the source is left untouched.
 */
package com.letv.tvos.intermodal.pay.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class BitmapGrayUtils {

    /**
     * A grey copy of the bitmap, as an expired QR code is shown.
     */
    public static Bitmap toGray(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 reduces each pixel to its luminance while keeping alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}
