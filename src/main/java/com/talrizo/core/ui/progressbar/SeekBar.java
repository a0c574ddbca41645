/*
 * Draggable horizontal slider holding a value from 0 to 100: a track band, a fill up to the value,
 * and an optional bitmap thumb centred on the fill's end. The track is inset by half the thumb's
 * width on each side, which keeps the thumb inside the padding at both extremes, and the same
 * insets turn drag distances into percentages. A drag must begin near the thumb's last drawn
 * rectangle; moves then change the value in whole percents and notify the listener on a later pass
 * of the UI thread. Colours, track height and thumb come from XML or from setters.
 */
package com.talrizo.core.ui.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.res2.AppStyleable;

import com.talrizo.core.util.ViewUtils;

public class SeekBar extends View {
    Bitmap thumb;

    Paint progressPaint = new Paint();

    Paint bgPaint = new Paint();

    int progressHeight;

    float progress;

    Rect thumbSrcRect = new Rect();

    Rect thumbDstRect = new Rect();

    OnProgressChangeListener listener;

    /**
     * Touch x at which the last whole-percent change was applied; it advances only when the value
     * changes, so small moves add up until they reach a percent.
     */
    float lastX;

    /**
     * Value after the previous move event, so that only real changes are redrawn and reported.
     */
    float lastProgress;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        bgPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStyle(Paint.Style.FILL);

        if(attrs!=null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs, AppStyleable.app, 0, 0);

            {
                int thumbResId = ta.getResourceId(AppStyleable.app_seekBarThumb, -1);
                if(thumbResId!=-1){
                    Drawable thumb = context.getResources().getDrawable(thumbResId);
                    // Only bitmap drawables are used as thumbs; other drawable types leave the
                    // thumb unset.
                    if(thumb instanceof BitmapDrawable){
                        setThumb(((BitmapDrawable) thumb).getBitmap());
                    }
                }
            }

            {
                int progressHeight = (int)ta.getDimension(AppStyleable.app_seekBarProgressHeight, ViewUtils.dpToPx(getContext(), 2));
                setProgressHeight(progressHeight);
            }

            {
                // The track reads the seek bar colour, the fill the progress colour that
                // CircleProgressBar reads too.
                setProgressBgColor(ta.getColor(AppStyleable.app_seekBarColor, 0xffebebec));
                setProgressColor(ta.getColor(AppStyleable.app_progressColor, 0xffffdd00));
            }

            ta.recycle();
        }

        // Gives the layout preview a partly filled bar.
        if(isInEditMode()){
            setProgress(70);
        }
    }

    public float getProgress() {
        return progress;
    }

    int getProgressLeft(){
        // Insetting by half the thumb width keeps the thumb's left half inside the left padding at
        // 0 percent.
        return getPaddingLeft()+(thumb!=null?thumb.getWidth()>>1:0);
    }

    int getProgressRight(){
        return getWidth()-getPaddingRight()-(thumb!=null?thumb.getWidth()>>1:0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int h = getHeight();
        // A view that has not been laid out yet has nothing to draw into.
        if(h==0) return;

        int progressLeft = getProgressLeft();

        // y1 and y2 centre a band of progressHeight vertically: height 48 with a band of 4 gives
        // 22 to 26.
        int y1 = (h-progressHeight)>>1;
        int progressRight = getProgressRight();
        int y2 = (h+progressHeight)>>1;

        // The fill end is a linear position between the insets: at 50 percent on a track from 20
        // to 220 it lands at 120.
        int progressX = (int)((progressRight-progressLeft)*progress/100f) + progressLeft;
        // The track is drawn first so the fill covers its left part.
        canvas.drawRect(progressLeft, y1, progressRight, y2, bgPaint);
        canvas.drawRect(progressLeft, y1, progressX, y2, progressPaint);

        if(thumb!=null){
            thumbSrcRect.set(0, 0, thumb.getWidth(), thumb.getHeight());

            // A thumb taller than the view is scaled to the view height, keeping its aspect ratio:
            // a 40×60 thumb in a 48-pixel view becomes 32×48.
            h = Math.min(thumb.getHeight(), h);

            int thumbWidth = thumb.getWidth()*h/thumb.getHeight();
            thumbDstRect.set(progressX-(thumbWidth>>1), (getHeight()-h)>>1, progressX+(thumbWidth>>1), (getHeight()+h)>>1);

            canvas.drawBitmap(thumb, thumbSrcRect, thumbDstRect, null);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // With no height limit from the parent, the view takes exactly the thumb's height.
        if(mode==MeasureSpec.UNSPECIFIED&&thumb!=null){
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(thumb.getHeight(), MeasureSpec.EXACTLY));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                int touchBound = ViewUtils.dpToPx(getContext(), 10);
                // Only touches within 10 dp of the thumb are accepted; returning false on
                // ACTION_DOWN keeps the rest of that gesture from reaching this view.
                return event.getX() + touchBound>=thumbDstRect.left &&  event.getX() - touchBound<=thumbDstRect.right &&
                        event.getY() + touchBound>=thumbDstRect.top &&  event.getY() - touchBound<=thumbDstRect.bottom;
            case MotionEvent.ACTION_MOVE:{
                float dx = event.getX()-lastX;
                float ratio = dx/(getProgressRight()-getProgressLeft());

                // The int from Math.round is divided by 100 in integer math, so fractions are
                // dropped: a 30-pixel move on a 300-pixel track gives 0.1 * 10000 = 1000, then 10
                // percent, while a 2-pixel move gives 67 / 100 = 0 and no change.
                ratio = Math.round(ratio*100*100)/100; // 取整到整数百分比

                progress += ratio;

                if(progress<0) progress = 0;
                if(progress>100) progress = 100;

                if(lastProgress!=progress){
                    invalidate();

                    lastX = event.getX();

                    // The listener runs after this event has been handled and reads the field at
                    // that point, so it gets the value current then.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener!=null) listener.onProgressChanged(progress);
                        }
                    });
                }

                lastProgress = progress;

                return true;
            }
            default:
                // Other actions, including ACTION_UP, fall through to the default View handling.
                return super.onTouchEvent(event);
        }
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        // postInvalidate allows calls from any thread; the listener is not notified of values set
        // here.
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressBgColor(int color) {
        bgPaint.setColor(color);
        postInvalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        postInvalidate();
    }

    public void setProgressHeight(int progressHeight) {
        this.progressHeight = progressHeight;
        postInvalidate();
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
        // This requests a layout, not just a redraw, because the thumb's size changes both the
        // measured height and the track insets.
        requestLayout();
    }


    public static interface OnProgressChangeListener{
        /**
         * Called on the UI thread with the new value, from 0 to 100, after each drag step that
         * changes it.
         */
        void onProgressChanged(float progress);
    }
}
