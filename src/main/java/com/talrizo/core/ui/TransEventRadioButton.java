/*
 * A radio button that ignores touches landing on fully transparent pixels of its bitmap
 * background. dispatchTouchEvent scales the touch point to bitmap coordinates, and a pixel value
 * of 0 consumes the event without passing it to the button. Other points, and backgrounds without
 * a bitmap, take the normal path.
 */
package com.talrizo.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

public class TransEventRadioButton extends RadioButton {

    public TransEventRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransEventRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * For a StateListDrawable the drawable for the current state is used; other drawable types
     * give null.
     */
    private Bitmap getCurrentBitmap() {

        Drawable d = getBackground();
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        } else if (d instanceof StateListDrawable) {
            Drawable current = d.getCurrent();
            if (current instanceof BitmapDrawable) {
                return ((BitmapDrawable) current).getBitmap();
            }
        }
        return null;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            Bitmap bitmap = getCurrentBitmap();
            if (bitmap != null) {
                // Scales view coordinates to bitmap pixels: on a 200 px wide view with a 100 px
                // bitmap, x = 150 reads column 75. A point outside the bitmap makes getPixel
                // throw, and the catch falls back to normal dispatch.
                int pixel = bitmap.getPixel((int) (ev.getX() / getWidth() * bitmap.getWidth()), (int) (ev.getY() / getHeight() * bitmap.getHeight()));
                // Zero means every channel, alpha included, is 0; returning true marks the event
                // handled without the button seeing it.
                if (pixel == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return super.dispatchTouchEvent(ev);

    }
}
