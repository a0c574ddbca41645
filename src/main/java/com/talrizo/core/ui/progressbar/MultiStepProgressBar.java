/*
 * Splits a horizontal bar into segments sized in proportion to a list of steps, draws a vertical
 * divider at each boundary between segments, and draws a left-aligned fill for the progress.
 * setStepMax supplies the step sizes and sums them into total, which onDraw uses to scale every
 * position to the view's width; until it is called the list is empty and no dividers are drawn.
 * Colours and divider width come from XML through the same setters that code can call.
 */
package com.talrizo.core.ui.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.res2.AppStyleable;

import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiStepProgressBar extends View {
    float total;

    /**
     * Step sizes in the same units as progress; the bar's full width stands for their sum.
     */
    List<Long> steps = new ArrayList<>();

    /**
     * Index of the step under way; onDraw counts every step before it as complete.
     */
    int currentStep;

    /**
     * Amount done within the current step, added on top of the completed steps.
     */
    long progress;

    Paint dividerPaint = new Paint();
    Paint progressPaint = new Paint();

    int dividerWidth = 1;

    public MultiStepProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs);
    }

    public MultiStepProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs);
    }

    public void loadAttributes(Context context, AttributeSet attrs){
        if(attrs!=null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleable.app);

            setProgressColor(ta.getColor(AppStyleable.app_multiStepProgressColor, 0xffefc94c));
            setDividerColor(ta.getColor(AppStyleable.app_multiStepDividerColor, 0xff696a6d));
            setDividerWidth((int)ta.getDimension(AppStyleable.app_multiStepDividerWidth, ViewUtils.dpToPx(context, 1)));

            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        // Half the divider width, so each divider is centred on its boundary.
        int h = dividerWidth>>1;

        int sum = 0;
        int passed = 0;
        int x = 0;
        for(int i=0;i<steps.size();i++){
            long step = steps.get(i);
            sum += step;

            if(i<currentStep) passed += step;

            // No divider after the last step, because its boundary is the bar's right edge.
            if(i==steps.size()-1) break;

            // For steps 30, 50 and 20 (total 100) on a 200-pixel bar, dividers land at 60 and 160.
            x = (int)(sum/total*w);
            canvas.drawRect(x-h, 0, x+h, getHeight(), dividerPaint);
        }

        // The filled amount is capped at total so the fill never passes the right edge.
        passed = (int)Math.min((int)(passed+progress), total);

        canvas.drawRect(0, 0, passed/total*w, getHeight(), progressPaint);
    }

    public void setDividerColor(int color){
        dividerPaint.setColor(color);
        postInvalidate();
    }

    public void setDividerWidth(int width){
        dividerWidth = width;
        postInvalidate();
    }

    public void setProgressColor(int color){
        progressPaint.setColor(color);
        postInvalidate();
    }

    public void setStepMax(List<Long> steps){
        this.steps.clear();
        // A null list leaves the bar with no steps and a total of 0.
        if(steps!=null) this.steps.addAll(steps);
        this.total = 0;
        for(long s : this.steps) this.total += s;
        postInvalidate();
    }
}
