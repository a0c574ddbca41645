/*
 * Draws a horizontally scrolling line chart in which item 0 sits on a fixed anchor column when
 * scrollX is 0, and higher indexes lie to its left, reached by negative scroll. onDraw reads the
 * ChartAdapter's items and range 0, builds a stroked line and a filled area that clips a fade
 * drawable, then draws dots and text faded by distance from the anchor, plus an indicator for the
 * current item. Touch goes through a GestureDetector that calls back into this view: drags move
 * scrollX within bounds, flings use a Scroller, and when motion stops computeScroll snaps the item
 * nearest the anchor onto it. Index changes and settled drags reach DragListener through posted
 * Runnables.
 */
package com.talrizo.core.ui.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.res2.AppStyleable;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.talrizo.core.util.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class ChartViewFromEnd3 extends View implements GestureDetector.OnGestureListener {

    public static class AnchorCalculator {
        /**
         * The default anchor is the horizontal centre; onDraw calls this only while anchorX is not
         * positive, so the first computed value is kept afterwards.
         */
        protected int computeAnchor(int viewWidth) {
            return (viewWidth >> 1);
        }
    }

    /**
     * Index of the column nearest the anchor and its content-space x, both set during onDraw.
     */
    int currentIndex;
    float currentX;

    int dotSize;
    int itemMinHeight;

    Drawable dotDrawable;
    Drawable fadeDrawable;

    int startColor = Color.WHITE;
    int endColor = Color.WHITE;

    GestureDetector gestureDetector;

    int itemCount;
    int viewWidth;
    int viewHeight;
    int itemWidth;

    ChartAdapter adapter;
    Path fillPath;
    Path strokePath;

    Paint linePaint;
    Paint textPaint;

    Scroller scroller;

    int anchorX;

    AnchorCalculator anchorCalculator = new AnchorCalculator();

    int textHeight = 40;
    int textGapExtra = 0;

    boolean dragging = false;
    /**
     * Becomes true after the first complete draw; snapToNearest does nothing before then, since
     * currentX is not yet known.
     */
    boolean drawn = false;

    /**
     * Rebuilt on every draw; onSingleTapUp hit-tests against it.
     */
    List<ChartItem> visibleItems = new LinkedList<ChartItem>();

    DragListener dragListener;

    IndicatorListener indicatorListener;

    View indicatorView;

    public static interface DragListener {
        public void onIndexChanged(int index);
        public void onDragSettled(int index);
    }

    public static interface IndicatorListener {
        /**
         * 在indicatorView初始化(attach)时调用，在这里完成视图组件的查找等操作
         */
        public void onIndicatorAttached(ChartViewFromEnd3 chartView, TextView tvText, TextView tvUnit);

        /**
         * 面板更新的时候调用，如果返回值为true，说明indicatorView的尺寸有变，会重新measure和layout
         */
        public boolean updateIndicator(ChartViewFromEnd3 chartView, TextView tvText, TextView tvUnit, ChartItem item, int index);
    }

    /**
     * Posted from onDraw when the hovered index changes, so the listener runs after drawing; it
     * reads the index at run time and ignores any exception the listener throws.
     */
    final Runnable indexChangedRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int idx = getCurrentIndex();
                if (idx >= 0 && idx < itemCount) {
                    DragListener listener = ChartViewFromEnd3.this.dragListener;
                    if (listener != null) {
                        listener.onIndexChanged(idx);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    final Runnable dragSettledRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks dragging again at run time, so a touch that started after posting suppresses
            // the callback.
            if (!ChartViewFromEnd3.this.dragging) {
                int idx = getCurrentIndex();
                if (idx >= 0 && idx < itemCount) {
                    try {
                        DragListener listener = ChartViewFromEnd3.this.dragListener;
                        if (listener != null) {
                            listener.onDragSettled(idx);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    private void snapToNearest() {
        if (!drawn) {
            return;
        }
        // anchorX is in screen space, and adding scrollX converts it to the content space of
        // currentX. Example: anchorX 540, scrollX -100 and currentX 540 give dx 100, a 1000 ms
        // scroll ending at scrollX 0.
        int anchor = anchorX + getScrollX();
        int dx = (int) (currentX - anchor);
        if (dx != 0) {
            scroller.startScroll(getScrollX(), 0, dx, 0, 1000);
            ViewCompat.postInvalidateOnAnimation(this);
            removeCallbacks(dragSettledRunnable);
        }
        post(dragSettledRunnable);
    }

    @Override
    public void computeScroll() {
        // Runs on every draw: while the Scroller is animating it drives scrollX; once it stops and
        // no finger is down, snapToNearest aligns the nearest item with the anchor, so a fling
        // ends on an item.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (!dragging) {
            snapToNearest();
        }
    }

    private Drawable getDrawable(TypedArray ta, int index, int defaultResId) {
        return getResources().getDrawable(ta.getResourceId(index, defaultResId));
    }

    public void init(Context context, AttributeSet attrs) {
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Throwable t) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleable.app);

        this.itemMinHeight = ViewUtils.dpToPx(context, 7.0F);
        this.textHeight = ViewUtils.dpToPx(context, 30.0F);

        this.adapter = new ChartAdapter() {
            @Override
            public int getItemCount() {
                // Until setAdapter is called the view holds this placeholder: 100 random items in
                // the layout editor and none otherwise, so at run time onDraw returns early.
                return isInEditMode() ? 100 : 0;
            }

            @Override
            public ChartItem createItem(int idx) {
                ChartItem item = new ChartItem();
                Math.random();

                item.value = (float) (Math.random() * 1 + 30);
                item.text = idx + "";
                return item;
            }
        };

        this.fillPath = new Path();
        this.strokePath = new Path();
        this.linePaint = new Paint();
        this.textPaint = new Paint();

        linePaint.setAntiAlias(true);
        linePaint.setDither(false);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ViewUtils.dpToPx(context, 1.0F));

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewUtils.dpToPx(context, 10.0F));
        textPaint.setAntiAlias(true);

        this.itemWidth = ViewUtils.dpToPx(getContext(), 80.0F);

        this.fadeDrawable = getDrawable(a, AppStyleable.app_drawable, DrawableIds.chart_fade_red);
        this.dotDrawable = getDrawable(a, AppStyleable.app_dotBitmap, DrawableIds.chart_circle_2);
        // A bitmap dot gives its pixel width divided by the screen density, otherwise 3 dp; onDraw
        // uses the result as the dot's half-size in pixels.
        if (dotDrawable instanceof BitmapDrawable && ((BitmapDrawable) dotDrawable).getBitmap() != null && getResources().getDisplayMetrics().density > 0) {
            this.dotSize = (int) (((BitmapDrawable) dotDrawable).getBitmap().getWidth() / getResources().getDisplayMetrics().density);
        } else {
            this.dotSize = ViewUtils.dpToPx(context, 3.0F);
        }

        this.scroller = new Scroller(context);

        if (isInEditMode()) {
            setAdapter(adapter);
        }

        // Inflated without a parent, so onMeasure and drawIndicator measure and lay it out by hand
        // and draw it straight onto this view's canvas.
        this.indicatorView = LayoutInflater.from(context).inflate(LayoutIds.chart_text_indicator, null);

        a.recycle();
    }

    private void drawTextLines(Canvas canvas, String text, float x) {
        if (text == null) return;
        String[] texts = text.split("\n");
        if (texts == null || texts.length == 0) return;

        float textH = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        // Splits the text band into equal gaps around the lines and stacks them upward from the
        // bottom edge. Example: textHeight 90, textGapExtra 0 and one 30 px line give a gap of 30,
        // so the baseline sits 30 px plus the descent above the bottom.
        float gap = (textHeight - textGapExtra - texts.length * textH) / (texts.length + 1);

        for (int i = 0; i < texts.length; i++) {
            canvas.drawText(texts[i], x, viewHeight - (texts.length - i) * gap - (texts.length - 1 - i) * textH - textPaint.getFontMetrics().descent, textPaint);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void drawIndicator(Canvas canvas, ChartItem item, int index, float x, float y) {
        // Only the current item, and only when a listener is set, gets the inflated indicator;
        // every other item shows its label lines instead.
        if (index == currentIndex) {
            if (indicatorListener != null) {
                boolean updated = indicatorListener.updateIndicator(ChartViewFromEnd3.this, (TextView) indicatorView.findViewById(ViewIds.text), (TextView) indicatorView.findViewById(ViewIds.unit), item, index);
                if (updated) {
                    measureAndLayout(indicatorView);
                }

                View v = indicatorView;
                if (v != null) {
                    canvas.save();
                    // The left edge moves with the point's offset from the anchor and reaches the
                    // view's left edge when the point sits on the anchor; the bottom stays two dot
                    // sizes above the point.
                    canvas.translate(x - anchorX, y - v.getHeight() - dotSize * 2);
                    v.draw(canvas);
                    canvas.restore();
                }

                return;
            }
        }

        String text = item.label;

        if (text == null) return;
        String[] texts = text.split("\n");
        if (texts == null || texts.length == 0) return;

        float textH = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        // Same spacing as drawTextLines, but the lines stack upward from the point's y instead of
        // from the view bottom.
        float gap = (textHeight - textGapExtra - texts.length * textH) / (texts.length + 1);

        for (int i = 0; i < texts.length; i++) {
            canvas.drawText(texts[i], x, y - (texts.length - i) * gap - (texts.length - 1 - i) * textH - textPaint.getFontMetrics().descent, textPaint);
        }

    }

    private boolean isValidIndex(int index) {
        if (index < 0) return false;
        if (index >= itemCount) return false;
        return true;
    }

    /**
     * Maps value linearly using range 0 only: range.min lands on getItemMaxY and range.max lands
     * itemMinHeight plus dotSize below the top padding. Example: plot height 300, itemMinHeight
     * 21, dotSize 9, range 30 to 31 and value 30.5 give maxY minus 135. A flat range puts every
     * point at mid-height.
     */
    public float valueToY(ChartItem item) {
        float value = item.value;
        float maxY = getItemMaxY();
        ValueRange range = adapter.getRange(0);
        if (range.max == range.min) {
            return maxY - ((int) getItemHeight() >> 1);
        } else if (range.max <= range.min) {
            return maxY - itemMinHeight;
        } else {
            return maxY - (getItemHeight() - itemMinHeight - dotSize) * (value - range.min) / (range.max - range.min);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (adapter == null) return;

        visibleItems.clear();

        viewWidth = getWidth();
        viewHeight = getHeight();
        itemCount = adapter.getItemCount();
        if (!adapter.hasValidRange() || itemCount == 0) return;

        fillPath.reset();
        strokePath.reset();

        int scrollX = getScrollX();
        if (anchorX <= 0) {
            anchorX = anchorCalculator.computeAnchor(viewWidth);
        }

        Float firstX = null, lastX = null;

        // firstH is the screen x of the first column left of the view, so every column's posX
        // minus anchorX is a whole multiple of itemWidth and the index division is exact. Example:
        // anchorX 540, itemWidth 240 and scrollX -100 give firstH -80, with columns at dx -80,
        // 160, 400 and 640 holding indexes 3, 2, 1 and 0.
        int firstH = ((anchorX - scrollX) % itemWidth) - itemWidth;//起始偏移
        int dx = firstH;//从这里开始计算

        for (; dx <= viewWidth; dx += itemWidth) {

            int posX = dx + scrollX;
            // Indexes grow leftward: the column at posX equal to anchorX is index 0, and each
            // itemWidth further left adds one.
            int index = -(posX - anchorX) / itemWidth;
            if (!isValidIndex(index)) {
                continue;
            }

            float x = (float) posX;

            // A column within half an item of the anchor becomes current; in the example above dx
            // 640 lies between 420 and 660, so index 0 is current.
            boolean hover = dx > anchorX - (itemWidth >> 1) && dx < anchorX + (itemWidth >> 1);
            if (hover) {
                if (currentIndex != index) {
                    post(indexChangedRunnable);
                }
                currentIndex = index;
                currentX = x;
            }

            ChartItem item = adapter.getItem(index);
            if (item == null) {
                continue;
            }

            visibleItems.add(item);

            float y = valueToY(item);
            item.screenX = x;
            item.screenY = y;

            // Empty items keep their screen position for tap handling but add no point to the
            // line.
            if (item.empty) {
                continue;
            }

            // A point the path has not reached (after an empty item) closes the fill so far and
            // starts a new segment.
            if (firstX == null || lastX == null || lastX.floatValue() != x) {
                if (firstX != null && lastX != null) {
                    fillPath.lineTo(lastX, getHeight());
                    fillPath.lineTo(firstX, getHeight());
                    fillPath.close();
                    lastX = null;
                }
                fillPath.moveTo(x, y);
                strokePath.moveTo(x, y);
                firstX = x;
            }

            // Each pass also draws the segment to the column on its right, which holds the next
            // lower index. A missing neighbour ends the loop; an empty one leaves the segment
            // unjoined, so the next drawn point starts a new one.
            index += -1;

            ChartItem nextItem = isValidIndex(index) ? adapter.getItem(index) : null;
            if (nextItem == null) {
                break;
            }

            if (nextItem.empty) {
                continue;
            }

            float x2 = x + itemWidth;
            float nextX = posX + itemWidth;
            float nextY = valueToY(nextItem);
            lastX = x2;

            strokePath.lineTo(nextX, nextY);
            fillPath.lineTo(nextX, nextY);
            visibleItems.add(nextItem);
            nextItem.screenX = nextX;
            nextItem.screenY = nextY;

        }

        if (firstX != null && lastX != null) {
            fillPath.lineTo(lastX, getHeight());
            fillPath.lineTo(firstX, getHeight());
            fillPath.close();
        }
        if (!fillPath.isEmpty()) {
            canvas.save();

            // The fade drawable is clipped to the area under the line, and the translate by
            // scrollX keeps its bounds over the visible screen rather than at content x 0.
            canvas.clipPath(fillPath);
            canvas.translate(scrollX, 0);
            fadeDrawable.setBounds(0, 0, getWidth(), getHeight());
            fadeDrawable.draw(canvas);

            canvas.restore();
        }

        if (!strokePath.isEmpty()) {
            canvas.drawPath(strokePath, linePaint);
        }

        dx = firstH;
        while (dx <= viewWidth) {
            int posX = dx + scrollX;
            int index = -(posX - anchorX) / itemWidth;
            if (!isValidIndex(index)) {
                dx += itemWidth;
                continue;
            }

            ChartItem item = adapter.getItem(index);
            if (item == null) {
                dx += itemWidth;
                continue;
            }

            float x = (float) posX;
            float y = valueToY(item);

            if (!item.empty) {
                float offsetFromAnchor = (float) dx - anchorX;
                // percent is the distance from the anchor in item widths, capped at 1; dots shrink
                // to nothing one item away, and the colour ratio 1 - percent falls to 0 there.
                // Example: an offset of 60 px with itemWidth 240 gives percent 0.25 and a dot
                // half-size of 0.75 dotSize.
                float percent = Math.abs(offsetFromAnchor) > itemWidth ? 1 : Math.abs(offsetFromAnchor) / itemWidth;

                dotDrawable.setBounds((int) (x - dotSize * (1 - percent)), (int) (y - dotSize * (1 - percent)), (int) (x + dotSize * (1 - percent)), (int) (y + dotSize * (1 - percent)));
                dotDrawable.draw(canvas);

                textPaint.setColor(ViewUtils.blendColors(startColor, endColor, 1 - percent));
                drawTextLines(canvas, item.text, x);

                drawIndicator(canvas, item, index, x, y);
            }
            dx += itemWidth;
        }

        drawn = true;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the indicator at the size it asks for each time this view is measured, so its
        // height is known when drawIndicator places it.
        measureAndLayout(indicatorView);
    }

    public float getItemHeight() {
        // View height less the text band and vertical padding, using viewHeight from the last
        // onDraw.
        return viewHeight - textHeight - getPaddingTop() - getPaddingBottom();
    }

    public float getItemMaxY() {
        return getPaddingTop() + getItemHeight();
    }

    public float getItemMinY() {
        return getPaddingTop();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Stops any fling or snap and cancels a pending settle callback; returning true lets the
        // detector see the rest of the gesture. The parent may still intercept until onScroll
        // disallows it.
        dragging = true;
        scroller.abortAnimation();
        removeCallbacks(dragSettledRunnable);
        getParent().requestDisallowInterceptTouchEvent(false);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        dragging = false;
        // Items whose screenX or screenY is 0 are treated as never placed. A tap within half an
        // item of an item's screen x scrolls that item onto the anchor over the Scroller's default
        // duration.
        for (ChartItem item : visibleItems) {
            if (item.screenX == 0 || item.screenY == 0) {
                continue;
            }
            float pos = item.screenX - getScrollX();

            if (motionEvent.getX() > pos - (itemWidth >> 1) && motionEvent.getX() < pos + (itemWidth >> 1)) {
                scroller.startScroll(getScrollX(), 0, (int) (item.screenX - (getScrollX() + anchorX)), 0);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        getParent().requestDisallowInterceptTouchEvent(true);

        // Scroll is clamped between 0, where index 0 is on the anchor, and maxScroll, where the
        // last index is; 10 items of 240 px give maxScroll -2160. dx is positive when the finger
        // moves left.
        int maxScroll = -itemWidth * (adapter.getItemCount() - 1);

        if (getScrollX() + dx < maxScroll) {
            scrollTo(maxScroll, 0);
        } else if (getScrollX() + dx > 0) {
            scrollTo(0, 0);
        } else {
            scrollBy((int) dx, 0);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int maxScroll = -itemWidth * (adapter.getItemCount() - 1);

        dragging = false;
        scroller.forceFinished(true);
        // The velocity is negated so scrollX moves opposite to the finger, as in onScroll;
        // clearing dragging lets computeScroll snap once the fling ends.
        scroller.fling(getScrollX(), 0, -(int) velocityX, 0, maxScroll, 0, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), this);
        }

        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        // Releases the detector does not report as handled, such as a drag let go below fling
        // speed, end the drag here and snap to the nearest item.
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                dragging = false;
                snapToNearest();
                break;
        }

        return super.onTouchEvent(ev);
    }

    public ChartViewFromEnd3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChartViewFromEnd3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public ChartAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ChartAdapter adapter) {
        // Registering as observer before refresh(true) lets the adapter compute ranges and
        // invalidate this view; a null adapter makes onDraw draw nothing.
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.setObserver(this);
            this.adapter.refresh(true);
        }
        postInvalidate();
    }

    /**
     * A null calculator is ignored; the new one only takes effect while anchorX is still not
     * positive.
     */
    public void setAnchorCalculator(AnchorCalculator anchorCalculator) {
        if (anchorCalculator != null) {
            this.anchorCalculator = anchorCalculator;
        }
    }

    public void setItemMinHeight(int itemMinHeight) {
        this.itemMinHeight = itemMinHeight;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    private void measureAndLayout(View v) {
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    public void setOnChartDragChangeListener(DragListener dragChangedListener) {
        this.dragListener = dragChangedListener;
    }

    public void setTextGapExtra(int gap) {
        this.textGapExtra = gap;
    }

    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    public void setTextIndicatorListener(IndicatorListener l) {
        // onIndicatorAttached runs at once with the indicator's text and unit views;
        // updateIndicator is then called on each draw of the current item.
        this.indicatorListener = l;
        if (this.indicatorListener != null) {
            this.indicatorListener.onIndicatorAttached(ChartViewFromEnd3.this, (TextView) indicatorView.findViewById(ViewIds.text), (TextView) indicatorView.findViewById(ViewIds.unit));
        }
    }
}
