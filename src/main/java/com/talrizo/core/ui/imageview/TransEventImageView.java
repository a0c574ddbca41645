/*
 * Lets touches fall through transparent parts of the image. Each event is mapped through the
 * inverse image matrix into bitmap pixel coordinates. If that pixel's ARGB value is 0, dispatch
 * returns false so views below can take the touch. Any other pixel, an image that is not a bitmap,
 * or an exception all lead to normal dispatch.
 */
package com.talrizo.core.ui.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class TransEventImageView extends ImageView {

    public TransEventImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransEventImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Bitmap getCurrentBitmap(){
        Drawable d = getDrawable();
        // Reads a bitmap directly or from the current state of a StateListDrawable; other
        // drawables give null.
        if(d instanceof BitmapDrawable){
            return ((BitmapDrawable)d).getBitmap();
        }else if(d instanceof StateListDrawable){
            Drawable dc = ((StateListDrawable)d).getCurrent();
            if(dc instanceof BitmapDrawable) {
                return ((BitmapDrawable) dc).getBitmap();
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            Bitmap bmp = getCurrentBitmap();
            if(bmp!=null) {
                // Padding is removed first because the image matrix works in content coordinates.
                float[] pts = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                inverse.mapPoints(pts);
                Rect bounds = getDrawable().getBounds();
                // Scales from drawable bounds to bitmap pixels. Example: bounds 200 wide, bitmap
                // 400 wide, point at 50 gives pixel column 100.
                int x = (int) ((pts[0] - bounds.left) * bmp.getWidth() / bounds.width());
                int y = (int) ((pts[1] - bounds.top) * bmp.getHeight() / bounds.height());
                int pixel = bmp.getPixel(x, y);
                if (pixel == 0) {
                    return false;
                }
            }
        }catch(Exception e){}

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
