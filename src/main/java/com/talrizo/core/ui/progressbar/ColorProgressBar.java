/*
 * Fills a left-aligned rectangle in one colour whose width is the given percentage of the view's
 * width. The percentage and the colour, green by default, come from XML attributes, and setters
 * update them and redraw.
 */
package com.talrizo.core.ui.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.res2.AppStyleable;

public class ColorProgressBar extends View {
    Paint paint = new Paint();
    float percent;

    Rect rect = new Rect();

    public ColorProgressBar(Context context) {
        super(context);
        // Instances created in code skip attribute loading and keep percent 0 with the Paint's
        // default colour.
        loadAttributes(null);
    }

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public ColorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, AppStyleable.app, 0, 0);
            try {
                // The attribute is read as an int, while setPercent accepts fractional values.
                percent = ta.getInt(AppStyleable.app_percent, 0);
                paint.setColor(ta.getColor(AppStyleable.app_foreground, 0xff00ff00));
            } catch (Exception e) {

            }
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // Width 250 at 40 percent fills 250 * 40 / 100 = 100 pixels; the float product is
        // truncated to whole pixels.
        rect.set(0, 0, (int)(w * percent / 100), h);
        canvas.drawRect(rect, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPercent(float p) {
        // Clamped to 0..100; invalidate here must be called on the UI thread.
        this.percent = Math.max(0, Math.min(p, 100));
        invalidate();
    }

}
