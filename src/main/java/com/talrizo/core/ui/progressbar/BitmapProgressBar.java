/*
 * Draws a bitmap stretched into a left-aligned strip whose width is the given percentage of the
 * view's width, so the image fills from left to right as the value grows. The bitmap and the
 * starting percentage come from XML attributes, and setters can replace both later and schedule a
 * redraw.
 */
package com.talrizo.core.ui.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.res2.AppStyleable;

public class BitmapProgressBar extends View {
    Bitmap bitmap;

    int percent;

    Rect srcRect = new Rect(), dstRect = new Rect();

    public BitmapProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public BitmapProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs){
        if(attrs!=null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs, AppStyleable.app, 0, 0);
            try{
                // Anything thrown while decoding or reading attributes is caught, so the view
                // keeps its defaults and ta.recycle still runs.
                bitmap = BitmapFactory.decodeResource(getResources(), ta.getResourceId(AppStyleable.app_bitmapResId, 0));
                percent = ta.getInt(AppStyleable.app_percent, 0);
            }catch (Exception e){

            }
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no bitmap, nothing is drawn.
        if(bitmap==null) return;

        int w = getWidth();
        int h = getHeight();

        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Integer math truncates: width 300 at 33 percent gives 9900 / 100 = 99 pixels, and the
        // whole bitmap is squeezed into that strip rather than cropped.
        dstRect.set(0, 0, w*percent/100, h);

        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        postInvalidate();
    }

    public void setPercent(int p) {
        // Clamps to 0..100; postInvalidate allows calls from any thread.
        this.percent = Math.max(0, Math.min(p, 100));
        postInvalidate();
    }
}
