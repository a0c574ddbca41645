/*
 * Draws progress as an arc or pie wedge centred in the view, starting at the top and sweeping
 * clockwise through the share of a full turn that progress is of max. The maximum, starting
 * progress, stroke width, colour, stroke-or-fill style and whether to close the arc through the
 * centre are read from XML. Setters change progress and colour and trigger a redraw.
 */
package com.talrizo.core.ui.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.res2.AppStyleable;

public class CircleProgressBar extends View {
    RectF arc = new RectF();
    Paint paint = new Paint();

    private float max=100;

    private float progress;

    private boolean useCenter;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    void loadAttributes(Context context, AttributeSet attrs){
        if(attrs!=null){
            TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleable.app);
            max = ta.getFloat(AppStyleable.app_max, 100);
            progress = ta.getFloat(AppStyleable.app_progress, 0);
            paint.setStrokeWidth(ta.getDimensionPixelSize(AppStyleable.app_stokeWidth, 2));
            paint.setColor(ta.getColor(AppStyleable.app_progressColor, 0xff000000));
            paint.setAntiAlias(true);
            paint.setDither(true);
            // Style value 1, also the default, draws an outline ring; any other value fills the
            // shape.
            paint.setStyle(ta.getInt(AppStyleable.app_progressStyle, 1)==1?Paint.Style.STROKE:Paint.Style.FILL);
            // When true, drawArc closes the arc through the centre, giving a wedge.
            useCenter = ta.getBoolean(AppStyleable.app_useCenter, false);

            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A max of zero or less draws nothing, which also avoids dividing by it.
        if(max>0){
            int w = getWidth();
            int h = getHeight();

            // The radius leaves room for the stroke so it is not clipped: a 100×80 view with
            // stroke 4 gives (80 - 4 - 1) >> 1 = 37.
            int r = ((int)(Math.min(w, h) - paint.getStrokeWidth() - 1)) >> 1;

            // From here w and h hold the centre point.
            w >>= 1;
            h >>= 1;

            arc.left = w-r;
            arc.right = w+r;
            arc.top = h-r;
            arc.bottom = h+r;

            Log.v("jdoe", "onDraw : progress:"+progress);
            // -90 degrees is twelve o'clock; progress 25 of max 100 sweeps 90 degrees, to three
            // o'clock.
            canvas.drawArc(arc, -90, progress/max*360, useCenter, paint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        Log.v("jdoe", "progress:"+progress);
        // invalidate has to run on the UI thread, unlike the postInvalidate used by the other
        // bars.
        invalidate();
    }

    public void setProgressColor(int color){
        paint.setColor(color);
        invalidate();
    }
}
