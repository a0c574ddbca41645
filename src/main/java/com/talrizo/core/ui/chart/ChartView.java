/*
 * Draws a filled area chart. setDatas copies the items, records their minimum and maximum, sets
 * pointCount to their count and schedules a redraw. onDraw spaces the points evenly across the
 * width, joins them with cubic Bézier segments, closes the shape down to the bottom edge and draws
 * the background drawable clipped to it. Each draw stores every point's screen position in its
 * ChartItem and notifies the DrawListener once per data set.
 */
package com.talrizo.core.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.res.DrawableIds;

import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {
    public static interface DrawListener {
        public void onDrawn(ChartView view);
    }

    List<ChartItem> datas = new ArrayList<ChartItem>();

    Path linePath = new Path();
    Paint fillPaint = new Paint();
    Paint textPaint = new Paint();
    Paint strokePaint = new Paint();

    /**
     * Extremes of the current data; setDatas resets them and recomputes them from the new list.
     */
    float minValue = Float.MAX_VALUE;
    float maxValue = -Float.MAX_VALUE;

    /**
     * Number of horizontal slots: the width is split into pointCount-1 gaps, and setDatas replaces
     * this value with the list size.
     */
    int pointCount = 11;
    /**
     * Gap kept below the lowest value, so the minimum point sits this far above the bottom edge.
     */
    int itemMinHeight;
    float itemWidth;

    Drawable bgDrawable;

    DrawListener listener;
    /**
     * Cleared by setDatas and set after the first full draw, so the listener fires once per data
     * set.
     */
    boolean listenerNotified = false;

    float viewWidth;
    float viewHeight;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        itemMinHeight = ViewUtils.dpToPx(context, 7);

        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewUtils.dpToPx(getContext(), 16));


        strokePaint.setColor(Color.BLUE);

        bgDrawable = getResources().getDrawable(DrawableIds.chart_bg0);

        // Layout previews get 11 sample values between 30 and 31.
        if (isInEditMode()) {
            List<ChartItem> datas = new ArrayList<ChartItem>();
            for(int i=0; i<11; i++) {
                ChartItem item = new ChartItem();
                Math.random();
                float v = (float) (Math.random() * 1.0 + 30);
                item.value = v;
                datas.add(item);
            }
            setDatas(datas);
        }
    }

    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    /**
     * Uses the itemWidth and viewHeight stored by the last onDraw. Example: viewHeight 200,
     * itemMinHeight 14, min 30 and max 31 give y = 186 - 186 * 0.5 = 93 for value 30.5; value 31
     * gives 0 (the top) and value 30 gives 186.
     */
    public void computePoint(int i, float[] points) {
        ChartItem item = datas.get(i);

        points[0] = itemWidth * i;

        // When all values are equal the range is zero, so a flat line is drawn at the minimum
        // height instead of dividing by zero.
        if (maxValue==minValue) {
            points[1] = viewHeight - itemMinHeight;
        } else {
            points[1] = viewHeight - itemMinHeight - (viewHeight - itemMinHeight) * (item.value-minValue) / (maxValue-minValue);
        }
    }

    /**
     * Scratch output for computePoint, reused so drawing allocates nothing per point.
     */
    float[] pointBuffer = new float[2];

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);

        // maxValue < minValue also covers the empty state, where the extremes are still unset.
        if (datas.size()<2 || pointCount<2 || maxValue<minValue) return;

        viewWidth = getWidth();
        viewHeight = getHeight();

        // Example: a 500 px wide view with 11 points places the points 50 px apart.
        itemWidth = viewWidth / (pointCount-1);

        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(false);

        linePath.reset();
        for(int i=0; i<datas.size(); i++) {
            computePoint(i, pointBuffer);

            float x1 = pointBuffer[0];
            float y1 = pointBuffer[1];

            ChartItem item = datas.get(i);
            // The coordinates are kept on the items so code outside the view, such as a
            // DrawListener, can place overlays at the points.
            item.screenX = x1;
            item.screenY = y1;

            if (i < datas.size()-1) {
                computePoint(i+1, pointBuffer);
                float x2 = pointBuffer[0];
                float y2 = pointBuffer[1];

                // The control points sit a third and two thirds of the way across, at the start
                // and end heights, so the curve leaves and enters each point horizontally; for x1
                // 0 and x2 50 they fall at about 16.7 and 33.3.
                float xc1 = (x2-x1)/3 + x1;
                float xc2 = (x2-x1)*2/3 + x1;

                if (i==0) {
                    linePath.moveTo(x1, y1);
                }
                linePath.cubicTo(xc1, y1, xc2, y2, x2, y2);
            }
        }

        // Dropping to the bottom edge under the last point and then the first point turns the
        // curve into a closed area.
        computePoint(datas.size()-1, pointBuffer);
        linePath.lineTo(pointBuffer[0], viewHeight);

        computePoint(0, pointBuffer);
        linePath.lineTo(pointBuffer[0], viewHeight);

        linePath.close();

        canvas.save();
        // The clip confines the full-size background to the area under the curve.
        canvas.clipPath(linePath);

        bgDrawable.setBounds(0, 0, getWidth(), getHeight());
        bgDrawable.draw(canvas);

        canvas.restore();

        if (!listenerNotified && listener!=null) {
            listener.onDrawn(this);
        }
        listenerNotified = true;
    }

    public void setDatas(List<ChartItem> datas) {
        this.datas.clear();
        minValue = Float.MAX_VALUE;
        maxValue = -Float.MAX_VALUE;
        if (datas!=null) {
            for(ChartItem item : datas) {
                this.datas.add(item);

                minValue = Math.min(item.value, minValue);
                maxValue = Math.max(item.value, maxValue);
            }
        }
        // Null input leaves pointCount at 0, so onDraw draws only the white background.
        this.pointCount = datas != null ? datas.size() : 0;
        this.listenerNotified = false;
        postInvalidate();
    }

    /** 设置折线图的单元最低高度 */
    public void setItemMinHeight(int itemMinHeight) {
        this.itemMinHeight = itemMinHeight;
    }

    public void setListener(DrawListener listener) {
        this.listener = listener;
    }

    /** 设置折线图的单元格个数
     * @param pointCount 单元格个数必须大于1
     * */
    public void setPointCount(int pointCount) {
        // Values below 2 make onDraw skip the chart, and setDatas overwrites this value, so call
        // it after setDatas.
        this.pointCount = pointCount;
    }
}
