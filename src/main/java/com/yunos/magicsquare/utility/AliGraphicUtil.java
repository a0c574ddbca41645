/*
 * Graphics helpers that measure text width with a TextPaint and apply RenderScript's intrinsic
 * Gaussian blur to a bitmap. One blur method works on a new ARGB_8888 copy, and the other works in
 * place on the given bitmap. Both create their own RenderScript context on each call and destroy
 * it afterward.
 */
package com.yunos.magicsquare.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextPaint;

public final class AliGraphicUtil {
    public static float getStringWidth(String string, TextPaint textPaint) {
        return textPaint.measureText(string);
    }

    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {
        // Drawing the source onto a fresh ARGB_8888 bitmap leaves the caller's bitmap untouched
        // and gives the allocation a fixed pixel format.
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, outBitmap);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        // ScriptIntrinsicBlur accepts radii only in the range above 0 up to 25 and throws
        // otherwise.
        blur.setRadius(radius);
        // The same allocation serves as both input and output.
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(outBitmap);
        rs.destroy();
        return outBitmap;
    }

    /**
     * Unlike blur, this changes selfBitmap itself and returns nothing.
     */
    public static void blurBitmap(Context context, Bitmap selfBitmap, float radius) {
        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, selfBitmap);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(selfBitmap);
        rs.destroy();
    }
}
