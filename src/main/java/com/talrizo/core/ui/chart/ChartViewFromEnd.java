/*
 * Draws a horizontally scrolling line chart in which item 0 sits at the centre when the scroll
 * offset is zero and higher indices lie further left, reached by negative scroll offsets. Each
 * draw works out item positions from getScrollX, fills and strokes smoothed curves, tints the
 * centre band, then draws scaled circles and labels, recording the centred item as currentIndex
 * and its x as currentX. Touch runs through a GestureDetector into this class's callbacks: drags
 * clamp the scroll, flings run the Scroller, and once motion stops snapToCenter scrolls currentX
 * to the middle.
 */
package com.talrizo.core.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.res.DrawableIds;

import androidx.core.view.ViewCompat;

import com.talrizo.core.util.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class ChartViewFromEnd extends View implements GestureDetector.OnGestureListener {

    /**
     * Both callbacks are always posted to the view's message queue rather than called inside
     * drawing or snapping, and only for an index within 0..itemCount-1.
     */
    public interface OnChartDragChangeListener {

        /**
         * Sent after a draw in which the centre band's item changed; the index is read when the
         * runnable runs, so it can be newer than the one that triggered it.
         */
        void onCurrentIndexChanged(int currentIndex);

        /**
         * Sent when scrolling has stopped with the centre item aligned and no finger down;
         * settlePending makes it fire once per rest until a new touch or snap sets it again.
         */
        void onCurrentIndexSettled(int settledIndex);
    }

    Drawable circleDrawable, fillDrawable, centerTintDrawable;
    int currentIndex;
    float currentX;
    int itemCount;
    /**
     * Preview adapter for the layout editor: 100 items with values from 30 up to 31, labelled by
     * index; outside edit mode it reports zero items, so nothing is drawn until setAdapter is
     * called.
     */
    ChartAdapter adapter = new ChartAdapter() {
        @Override
        public ChartItem createItem(int index) {
            ChartItem chartItem = new ChartItem();
            Math.random();
            chartItem.value = (float) (0 + 30 + (Math.random() * 1f));
            chartItem.text = index + "";
            return chartItem;
        }

        @Override
        public int getItemCount() {
            return isInEditMode() ? 100 : 0;
        }
    };
    int itemWidth;
    int itemMinHeight;
    Path path = new Path();
    Paint linePaint = new Paint();
    Paint textPaint = new Paint();
    int circleRadius;
    /**
     * ARGB label colours: labels fade toward inactiveColor away from the centre and reach
     * activeColor for the centred item.
     */
    int activeColor = 0xff9c9da1, inactiveColor = 0xff333333;
    /**
     * Factor a circle grows to at the exact centre; getItemY keeps circleRadius times this clear
     * at the top so an enlarged circle is not cut off.
     */
    float circleScale = 1.5f;
    Scroller scroller;
    int textHeight = 40;
    int textGapExtra = 0;
    /**
     * True from finger down until release, fling or tap; computeScroll only snaps while this is
     * false.
     */
    boolean isDragging = false;
    /**
     * currentX is only meaningful after a draw, so snapToCenter does nothing before the first one.
     */
    boolean hasDrawn = false;
    boolean settlePending = true;

    boolean showCenterTint = true;

    int viewWidth;
    int viewHeight;

    /**
     * Items placed in the last draw, with screenX and screenY in canvas coordinates, searched by
     * onSingleTapUp; an item can appear twice, once as a curve start and once as the previous
     * curve's end.
     */
    List<ChartItem> visibleItems = new LinkedList<>();

    GestureDetector gestureDetector;

    final Runnable indexChangedRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int idx = getCurrentIndex();
                if (idx >= 0 && idx < itemCount && dragListener != null) {
                    dragListener.onCurrentIndexChanged(idx);
                }
            } catch (Exception e) {
            }
        }
    };

    final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDragging) {
                int idx = getCurrentIndex();
                if (idx >= 0 && idx < itemCount && dragListener != null) {
                    try {
                        dragListener.onCurrentIndexSettled(idx);
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    public ChartViewFromEnd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ChartViewFromEnd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Sizes are dp values converted to pixels; if switching to a software layer throws, the view
     * falls back to no layer, and edit mode picks preview drawables.
     */
    public void initView(Context context, AttributeSet attrs) {
        try{
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }catch (Throwable e){
            setLayerType(LAYER_TYPE_NONE, null);
        }
        itemMinHeight = ViewUtils.dpToPx(context, 7);
        textHeight = ViewUtils.dpToPx(context, 30);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewUtils.dpToPx(context, 10));
        textPaint.setAntiAlias(true);
        itemWidth = ViewUtils.dpToPx(getContext(), 100);
        fillDrawable = getResources().getDrawable(isInEditMode() ? DrawableIds.chart_fade_red: DrawableIds.chart_bg0);
        circleDrawable = getResources().getDrawable(DrawableIds.chart_circle);
        centerTintDrawable = getResources().getDrawable(isInEditMode() ? DrawableIds.chart_center_tint_color0 : DrawableIds.chart_center_tint0);
        circleRadius = ViewUtils.dpToPx(context, 3);
        scroller = new Scroller(context);
        if (isInEditMode()) {
            setAdapter(adapter);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared first so taps only see this frame's positions; the early return below leaves it
        // empty.
        visibleItems.clear();
        //若背景色不为白色，这里就用那个背景色滴哈哈
        canvas.drawColor(Color.WHITE);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Refreshed every frame; isValidIndex and both runnables rely on this value.
        itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (itemCount == 0 || !adapter.hasValidRange()) {
            return;
        }
        //先把点点和线连起来，填充颜色
        path.reset();
        int scrollX = getScrollX();
        Float startX = null, endX = null;
        // Starts at the last grid position before the left edge, e.g. viewWidth 1080, itemWidth
        // 300, scrollX -100: (540 + 100) % 300 = 40, i starts at -260, x = -360 and touchIndex =
        // 900 / 300 = 3; each step moves one item right and one index down.
        for (int i = -(itemWidth - ((viewWidth >> 1) - scrollX) % itemWidth); i <= viewWidth; i += itemWidth) {
            int x = scrollX + i;
            int touchIndex = -(x - (viewWidth >> 1)) / itemWidth;
            if (!isValidIndex(touchIndex)) {
                continue;
            }
            // Shifts bind looser than arithmetic, so this reads (viewWidth - itemWidth)/2 < i <
            // (viewWidth + itemWidth)/2: the item inside the centre band one itemWidth wide
            // becomes current.
            if (i > viewWidth - itemWidth >> 1 && i < viewWidth + itemWidth >> 1) {
                if (currentIndex != touchIndex) {
                    post(indexChangedRunnable);
                }
                // Stored in canvas coordinates, which snapToCenter compares with the scroll offset
                // plus half the width.
                currentX = x;
                currentIndex = touchIndex;
            }
            ChartItem item = adapter.getItem(touchIndex);
            if (item == null) {
                continue;
            }
            visibleItems.add(item);
            float y = getItemY(item);
            item.screenX = x;
            item.screenY = y;
            if (item.empty) {
                continue;
            }
            // A new sub-path begins whenever this point is not where the last curve ended, as
            // after an empty item; the previous segment is first closed down to the text baseline
            // so it can be filled.
            if (startX == null || endX == null || endX.floatValue() != x) {
                if (startX != null && endX != null) {
                    path.lineTo(endX, viewHeight - textHeight);
                    path.lineTo(startX, viewHeight - textHeight);
                    path.close();
                    endX = null;
                }
                path.moveTo(x, y);
                startX = Float.valueOf(x);
            }
            // The point to the right is index - 1; at index 0, or when the adapter returns no
            // item, the loop stops.
            ChartItem nextItem = isValidIndex(touchIndex - 1) ? adapter.getItem(touchIndex - 1) : null;
            if (nextItem == null) {
                break;
            }
            if (nextItem.empty) {
                continue;
            }

            float x2 = scrollX + i + itemWidth;
            float y2 = getItemY(nextItem);
            // Control points at one and two thirds of the gap, at the start and end heights, make
            // the curve flat at each point, e.g. from x 0 to 300 they sit at 100 and 200.
            float controlX1 = x + (x2 - x) / 3f;
            float controlX2 = x + (x2 - x) * 2f / 3f;
            path.cubicTo(controlX1, y, controlX2, y2, x2, y2);
            endX = x2;
            visibleItems.add(nextItem);
            nextItem.screenX = x2;
            nextItem.screenY = y2;
        }
        if (startX != null && endX != null) {
            path.lineTo(endX, viewHeight - textHeight);
            path.lineTo(startX, viewHeight - textHeight);
            path.close();
        }
        if (!path.isEmpty()) {
            //填充背景色
            canvas.save();
            canvas.clipPath(path);
            // Offsetting the bounds by scrollX keeps the fill fixed to the screen while the clip
            // limits it to the area under the curve.
            fillDrawable.setBounds(scrollX, 0, getWidth() + scrollX, getHeight());
            fillDrawable.draw(canvas);
            canvas.restore();
            //画线
            canvas.drawPath(path, linePaint);
        }
        //画中间区域
        if (showCenterTint && centerTintDrawable != null) {
            centerTintDrawable.setBounds((viewWidth - itemWidth >> 1) + scrollX, 0, (viewWidth + itemWidth >> 1) + scrollX, viewHeight - textHeight);
            centerTintDrawable.draw(canvas);
        }
        //画点和字
        for (int i = -(itemWidth - ((viewWidth >> 1) - scrollX) % itemWidth); i <= viewWidth; i += itemWidth) {
            int x = scrollX + i;
            int touchIndex = -(x - (viewWidth >> 1)) / itemWidth;
            if (!isValidIndex(touchIndex)) {
                continue;
            }
            ChartItem item = adapter.getItem(touchIndex);
            if (item == null) {
                continue;
            }
            float y = getItemY(item);
            if (item.empty) {
                continue;
            }
            //画圆
            float dx = i - (viewWidth >> 1);
            float scale = circleScale;
            // Example with circleRadius 9 and circleScale 1.5: at the centre the radius is 13.5,
            // half an itemWidth away percent is 0.5 giving 9 × 1.25 = 11.25, and one itemWidth or
            // more away it stays 9.
            float percent = Math.abs(dx) > itemWidth ? 1f : Math.abs(dx) / itemWidth;
            float currentRadius = circleRadius * (1f + (scale - 1.0f) * (1f - percent));
            circleDrawable.setBounds((int) (x - currentRadius), (int) (y - currentRadius), (int) (x + currentRadius), (int) (y + currentRadius));
            circleDrawable.draw(canvas);
            // Uses the same weight as the circle, so the centred label is fully activeColor.
            textPaint.setColor(ViewUtils.blendColors(inactiveColor, activeColor, 1f - percent));
            //画字
            drawLabel(canvas, item.text, x);
        }
        hasDrawn = true;
    }

    private boolean isValidIndex(int touchIndex) {
        return touchIndex >= 0 && touchIndex < itemCount;
    }

    private void drawLabel(Canvas canvas, String label, float x) {
        if (label == null) {
            return;
        }
        // Lines are stacked upward from the bottom edge with equal gaps above, between and below
        // them.
        String[] lines = label.split("\n");
        if (lines == null || lines.length <= 0) {
            return;
        }
        float textLineHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        float textGap = (textHeight - textGapExtra - lines.length * textLineHeight) / (lines.length + 1);
        for (int i = 0; i < lines.length; i++) {
            // The last line's descent sits one gap above the bottom, and each earlier line one gap
            // plus one line height higher.
            canvas.drawText(lines[i], x, viewHeight - (lines.length - i) * textGap - (lines.length - 1 - i) * textLineHeight - textPaint.getFontMetrics().descent, textPaint);
        }
    }

    public float getItemY(ChartItem item) {
        // Only range 0 scales the curve; when max does not exceed min every point sits at the
        // lowest height.
        ValueRange valueRange = adapter.getRange(0);
        if (valueRange.max <= valueRange.min) {
            return viewHeight - textHeight - itemMinHeight;
        }
        // Example: viewHeight 400, textHeight 90, itemMinHeight 21, circleRadius 9, scale 1.5 puts
        // the minimum at y 289 and the maximum at y 13.5.
        return viewHeight - textHeight - itemMinHeight - (viewHeight - textHeight - itemMinHeight - circleRadius * Math.max(1f, circleScale)) * (item.value - valueRange.min) / (valueRange.max - valueRange.min);
    }

    /**
     * These setters only store the value, which takes effect on the next draw since none of them
     * invalidates.
     */
    public void setItemMinHeight(int itemMinHeight) {
        this.itemMinHeight = itemMinHeight;
    }

    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setTextGapExtra(int textGapExtra) {
        this.textGapExtra = textGapExtra;
    }

    public ChartAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true keeps the detector delivering this gesture; any fling or snap stops and a
        // pending settle is dropped and re-armed.
        this.isDragging = true;
        scroller.abortAnimation();
        removeCallbacks(settleRunnable);
        settlePending = true;
        // The parent may still intercept until onScroll claims the gesture.
        getParent().requestDisallowInterceptTouchEvent(false);
        return true;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void snapToCenter() {
        if (!hasDrawn) {
            return;
        }
        // This local is the canvas x at the screen centre and shadows the field holding the
        // centred item's x.
        int currentX = getScrollX() + (getWidth() >> 1);
        int dx = (int) (this.currentX - currentX);
        if (dx != 0) {
            // computeScroll drives this 1000 ms animation and calls back here when it ends, when
            // dx is zero and the settle gets posted.
            scroller.startScroll(getScrollX(), 0, dx, 0, 1000);
            ViewCompat.postInvalidateOnAnimation(this);
            // A new snap drops any pending settle, and the settle is posted once the view rests
            // on the centre item.
            removeCallbacks(settleRunnable);
            settlePending = true;
        } else if (settlePending) {
            settlePending = false;
            post(settleRunnable);
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        this.isDragging = false;
        for (ChartItem item : visibleItems) {
            if (item.screenX == 0 || item.screenY == 0) {
                continue;
            }
            float x = item.screenX - getScrollX();
            float y = item.screenY - getScrollY();
            if (e.getX() > x - (itemWidth >> 1) && e.getX() < x + (itemWidth >> 1)) {
                // Scrolls the tapped item to the centre using the Scroller's default duration.
                scroller.startScroll(getScrollX(), 0, (int) (item.screenX - (getScrollX() + (getWidth() >> 1))), 0);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        getParent().requestDisallowInterceptTouchEvent(true);
        // Limits the scroll between 0, index 0 centred, and -itemWidth × (count - 1), the last
        // index centred; e.g. 100 items of 300 px give -29700.
        int maxX = -itemWidth * ((adapter == null ? 0 : adapter.getItemCount()) - 1);
        if (getScrollX() + distanceX < maxX) {
            scrollTo(maxX, 0);
        } else if (getScrollX() + distanceX > 0) {
            scrollTo(0, 0);
        } else {
            scrollBy((int) distanceX, 0);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int maxX = -itemWidth * ((adapter == null ? 0 : adapter.getItemCount()) - 1);
        this.isDragging = false;
        scroller.forceFinished(true);
        // Velocity is negated because the scroll offset moves opposite to the finger; the same
        // limits as onScroll bound the fling.
        scroller.fling(getScrollX(), 0, -(int) velocityX, 0, maxX, 0, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), this);
        }
        // Releases or cancels the detector does not report as handled, such as a drag ended
        // without a fling, fall through to the snap below.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        int actionMasked = ev.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_UP ||
                actionMasked == MotionEvent.ACTION_CANCEL ||
                actionMasked == MotionEvent.ACTION_OUTSIDE) {
            this.isDragging = false;
            snapToCenter();
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs on each draw, so a finished fling with no finger down flows straight into snapping.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (!isDragging) {
            snapToCenter();
        }
    }

    public void setAdapter(ChartAdapter adapter) {
        this.adapter = adapter;
        if(this.adapter!=null){
            // The adapter gets this view as its observer; postInvalidate then schedules a redraw
            // with the new data.
            this.adapter.setObserver(this);
        }
        postInvalidate();
    }

    OnChartDragChangeListener dragListener;

    public void setOnChartDragChangeListener(OnChartDragChangeListener listener) {
        this.dragListener = listener;
    }


}
