/*
 * Static helpers that take a bitmap or file path and return a new bitmap or a success flag, giving
 * null or false for null input instead of throwing. Blur runs the private boxBlur twice over one
 * shared pixel array, first along rows and then along columns.
 */
package com.talrizo.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap decoding, scaling, blurring and saving.
 */
public class BitmapUtil {

    /**
     * Decodes the file, sampled down so that neither side is much larger than maxSize.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxSize) {
        if (path == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This decode reads only the size, so no pixels are allocated while the sample is chosen.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The sample doubles while halving once more still leaves the longer side at least
        // maxSize; for 4000x3000 and 1440, 4000/2 is 2000 so it becomes 2, then 4000/4 is 1000 and
        // it stops, decoding 2000x1500.
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxSize) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) return false;
        FileOutputStream fos = null;
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            fos = new FileOutputStream(f);
            return bitmap.compress(format, quality, fos);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
            }
        }
    }

    public static Bitmap scale(Bitmap src, float factor) {
        if (src == null) return null;
        // Each side is kept at least 1 px, as a factor of 0.01 on a 50 px side would give 0.
        return Bitmap.createScaledBitmap(src, Math.max(1, (int) (src.getWidth() * factor)), Math.max(1, (int) (src.getHeight() * factor)), true);
    }

    /**
     * Scales to width x height; with round, the result is cut to the largest circle inside it.
     */
    public static Bitmap resize(Bitmap src, int width, int height, boolean round) {
        if (src == null) return null;
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        if (!round) return scaled;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is drawn first; SRC_IN then keeps the scaled pixels only where that
        // circle has alpha, so the corners stay transparent.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaled, 0, 0, paint);
        return out;
    }

    /**
     * A box blur of the given radius, run once across the rows and once down the columns.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        boxBlur(px, w, h, radius, 1, w);
        // The second pass reads the row-blurred pixels and treats columns as lines: len is the
        // height and neighbouring pixels are w apart.
        boxBlur(px, h, w, radius, w, 1);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    // Blurs each line of len pixels (step apart); lines start lineStep apart.
    private static void boxBlur(int[] px, int len, int lines, int r, int step, int lineStep) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            // The line is copied first because results are written back into px while later
            // windows still need the original values.
            for (int i = 0; i < len; i++) line[i] = px[base + i * step];
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends, so edge pixels average fewer neighbours;
                // n counts those taken.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                px[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
