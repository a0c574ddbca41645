/*
 * A horizontally scrolling ruler view whose only position state is the scroll offset: every unitDx
 * pixels of scrollX is one whole value above fromValue, and the indicator sits at the horizontal
 * centre of the view. GestureDetector callbacks drag the content (onScroll, clamped to the range)
 * or start a Scroller fling, and a release snaps to the nearest mark chosen by SelectMode.
 * computeScroll advances the Scroller each frame and snaps once it stops. onDraw paints ticks,
 * labels and the indicator, records centerPos for snapping, and reports value changes to the
 * listener by comparing with lastValue. Programmatic jumps through setValue, setRange or setIndex
 * clear valueReady so they are not reported as changes.
 */
package com.talrizo.core.ui.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import app.concurrent.MainThread;

import app.res2.AppStyleable;

import com.talrizo.core.util.ViewUtils;

import java.lang.reflect.Field;

public class Ruler extends View implements GestureDetector.OnGestureListener {

    /**
     * Snap granularity: None leaves the ruler where it stops, S snaps to each of the unitParts
     * subdivisions, M to half units and L to whole units.
     */
    public static enum SelectMode {None, S, M, L}

    Paint largePaint = new Paint();
    Paint mediumPaint = new Paint();
    Paint smallPaint = new Paint();

    Paint textPaint = new Paint();
    /**
     * Gap in pixels between the bottom of a large tick and the top of its label.
     */
    int textPadding = 10;

    int largeHeight = 50;
    int mediumHeight = 25;
    int smallHeight = 10;

    int fromValue = 0;
    int toValue = 10;

    /**
     * Pixel distance between two consecutive whole values; scrollX / unitDx gives the whole-value
     * offset from fromValue.
     */
    int unitDx = 200;
    /**
     * Number of subdivisions per unit; each minor tick is unitDx / unitParts pixels apart, as a
     * float.
     */
    int unitParts = 10;

    int indicatorHeight = 300;

    Paint indicatorPaint = new Paint();

    Scroller scroller;
    GestureDetector gestureDetector;

    /**
     * Content x of the indicator at the last draw, halfWidth + scrollX; snapToNearest measures its
     * offset from this value.
     */
    int centerPos;

    SelectMode selectMode = SelectMode.M;

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public Ruler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Reads styled attributes and applies them through the setters. unitDx must be set before
     * setValue, because setValue converts the value to pixels with unitDx and fromValue.
     * getDimension returns pixels, and the int casts truncate them.
     */
    public void init(Context context, AttributeSet attrs) {
        this.scroller = new Scroller(context);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppStyleable.app);

        setHeights(
                (int) a.getDimension(AppStyleable.app_rulerLHeight, ViewUtils.dpToPx(context, 48.0F)),
                (int) a.getDimension(AppStyleable.app_rulerMHeight, ViewUtils.dpToPx(context, 24.0F)),
                (int) a.getDimension(AppStyleable.app_rulerSHeight, ViewUtils.dpToPx(context, 24.0F))
        );

        setColors(
                a.getColor(AppStyleable.app_rulerLColor, 0xffcccccc),
                a.getColor(AppStyleable.app_rulerMColor, 0xffcccccc),
                a.getColor(AppStyleable.app_rulerSColor, 0xffcccccc)
        );

        setTextStyle(
                (int) a.getDimension(AppStyleable.app_rulerTextSize, ViewUtils.dpToPx(context, 12.0F)),
                a.getColor(AppStyleable.app_rulerLColor, 0xcc333333),
                (int) a.getDimension(AppStyleable.app_rulerTextPadding, ViewUtils.dpToPx(context, 10.0F))
        );

        setUnitDx((int) a.getDimension(AppStyleable.app_rulerUnitDx, ViewUtils.dpToPx(context, 48.0F)));
        setUnitParts(a.getInt(AppStyleable.app_rulerUnitParts, 10));

        setIndicatorHeight((int) a.getDimension(AppStyleable.app_rulerIndicatorHeight, ViewUtils.dpToPx(context, 48.0F)));
        setIndicatorColor(a.getColor(AppStyleable.app_rulerIndicatorColor, 0xcc333333));

        // An absent attribute yields 0, which means no snapping; numbers outside 0 to 3 leave the
        // field's initial M.
        int selectMode = a.getInt(AppStyleable.app_rulerSelectMode, 0);
        switch (selectMode) {
            case 0:
                this.selectMode = SelectMode.None;
                break;
            case 1:
                this.selectMode = SelectMode.S;
                break;
            case 2:
                this.selectMode = SelectMode.M;
                break;
            case 3:
                this.selectMode = SelectMode.L;
                break;
        }

        // The range is applied before the value because setValue subtracts fromValue.
        setRange(a.getInt(AppStyleable.app_rulerFrom, 0), a.getInt(AppStyleable.app_rulerTo, 100));
        setValue(a.getInt(AppStyleable.app_rulerValue, 50));

        a.recycle();
    }

    public void setHeights(int largeHeight, int mediumHeight, int smallHeight) {
        this.largeHeight = largeHeight;
        this.mediumHeight = mediumHeight;
        this.smallHeight = smallHeight;
    }

    public void setTextStyle(int textSize, int textColor, int textPadding){
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        this.textPadding = textPadding;
    }


    @Override
    public void computeScroll() {
        // While a fling or snap animation runs, each frame moves to the Scroller's current x and
        // asks for another frame. Once it has stopped and no finger is down, snapToNearest runs;
        // it returns false without starting anything when already aligned, which ends the cycle.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if(!touching){
            if(valueReady) {
                snapToNearest(true);
            }
        }
    }

    /**
     * 小数表示
     */
    public int getFloatValue() {
        // Index of the minor part within the current unit, e.g. scrollX 250, unitDx 200, unitParts
        // 10: remainder 50, part width 20, result 2.
        int current = getScrollX();
        int rCurrent = current % unitDx;// remainder

        return (int) (rCurrent / ((float) unitDx / unitParts));
    }

    /**
     * 整数表示
     */
    public int getIntValue() {
        // Truncating division gives the whole value, e.g. scrollX 250 with unitDx 200 gives
        // fromValue + 1.
        return getScrollX() / unitDx + fromValue;
    }

    /**
     * 精确到小数点后1位
     */
    public float getValue() {
        // Rounded to one decimal, e.g. scrollX 250, unitDx 200: 1.25 * 10 = 12.5 rounds to 13,
        // giving fromValue + 1.3.
        return Ruler.this.fromValue + Math.round(((float) getScrollX() / unitDx) * 10f) / 10f;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Marks a drag in progress so computeScroll does not snap under the finger, and stops any
        // running animation at its current position.
        touching = true;
        scroller.abortAnimation();
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero unit width would divide by zero below and would never advance the tick loop.
        if (unitDx == 0) return;

        int width = getWidth();
        int halfWidth = width >> 1;
        int scrollX = getScrollX();
        int topPaddingHeight = getPaddingTop();

        canvas.save();

        canvas.translate(0, topPaddingHeight);

        int middleUnitDx = (unitDx >> 1);
        float partDx = (float) unitDx / unitParts;

        // Right bound of the tick loop, one unit past the visible right edge, so a partly visible
        // last unit still gets its minor ticks.
        final int startX = scrollX + width + unitDx;
        // The tick for unit k sits at content x halfWidth + k * unitDx, so value fromValue lies
        // under the indicator at scrollX 0. These two steps find a tick at or left of the visible
        // left edge, e.g. halfWidth 500, unitDx 200, scrollX 0: remainder 100, endX -100.
        int endX = (halfWidth - scrollX) % unitDx;
        endX = scrollX - (unitDx - endX);
        // Unit index of the tick at endX, e.g. (-100 - 500) / 200 = -3.
        int unitValue = (endX - halfWidth) / unitDx;

        for (float x = endX; x < startX; x += unitDx, unitValue += 1) {
            // Ticks left of fromValue are not drawn.
            if (unitValue < 0) continue;

            canvas.drawLine(x, 0, x, largeHeight, largePaint);
            // The baseline is placed one text height (descent minus ascent) below the gap under
            // the large tick.
            canvas.drawText("" + (fromValue + unitValue), x, largeHeight + textPadding + textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent, textPaint);

            // The last whole value gets its large tick and label but no minor ticks after it.
            if (unitValue >= (toValue - fromValue)) break;

            float stopX = x + unitDx;
            float midPos = x + middleUnitDx;
            float tempX = x + partDx;

            while (tempX < stopX) {
                // A tick gets medium height only when the accumulated float position equals the
                // unit midpoint exactly, e.g. unitDx 200 with 10 parts lands on 100 at the fifth
                // step.
                if (tempX == midPos) {
                    canvas.drawLine(tempX, 0, tempX, mediumHeight, mediumPaint);
                } else {
                    canvas.drawLine(tempX, 0, tempX, smallHeight, smallPaint);
                }
                tempX += partDx;
            }
        }

        // Stored for snapToNearest, which runs outside drawing.
        centerPos = halfWidth + getScrollX();
        canvas.drawLine(centerPos, 0, centerPos, indicatorHeight, indicatorPaint);

        canvas.restore();
        // The first draw after a programmatic change only records the sentinel, and the next one
        // only records the value, so the jump itself never reaches the listener. Later draws
        // report a change only when the one-decimal value differs from the last drawn one.
        if(valueReady){
            final float value = getValue();
            if(value != lastValue && lastValue != -Float.MAX_VALUE) {
                final float oldValue = lastValue;
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if(valueListener!=null){
                            valueListener.onValueChanged(oldValue, value);

                        }
                    }
                });
            }
            lastValue = value;
        }else{
            lastValue = -Float.MAX_VALUE;
        }
        valueReady = true;
    }

    /**
     * Called for up, cancel or outside events the gesture detector did not consume: ends the drag,
     * snaps with animation and lets the parent intercept touches again.
     */
    public boolean finishTouch(MotionEvent e) {
        touching = false;
        snapToNearest(true);
        getParent().requestDisallowInterceptTouchEvent(false);
        return true;
    }

    /**
     * Moves scrollX to the nearest mark of the current SelectMode, measured from centerPos of the
     * last draw. With smooth set it starts a Scroller animation; otherwise it jumps at once.
     * Returns true only when a move was needed.
     */
    private boolean snapToNearest(boolean smooth) {
        int dx = 0;

        scroller.abortAnimation();

        int width = getWidth();
        int halfWidth = width >> 1;
        int homePos = halfWidth;
        int scrollX = getScrollX();
        switch (this.selectMode) {
            case None:
                break;
            case S:
                // Whole units below the indicator, then the count of full parts past them;
                // scrollEnd is the part boundary at or left of the indicator.
                int smallOffset = (centerPos - homePos) / unitDx * unitDx;
                int startPos = homePos + smallOffset;
                float dxUnitDx = (float) unitDx / (float) unitParts;
                int offsetX = (int)((centerPos - startPos) / dxUnitDx);
                float scrollEnd = startPos + offsetX * dxUnitDx;
                // Within one pixel of either neighbouring boundary, no move is made; this stops
                // tiny float remainders from restarting the animation. Example unitDx 200, 10
                // parts, scrollX 250: scrollEnd lies 10 px back, 10 is not over half of 20, so dx
                // is -10.
                if (Math.abs(centerPos - scrollEnd) >= 1 && Math.abs(dxUnitDx - (centerPos - scrollEnd)) >= 1) {
                    if (smooth) {
                            if ((centerPos - scrollEnd) > dxUnitDx / 2f) {
                            dx = (int) (dxUnitDx - ((centerPos - scrollEnd)));
                            } else {
                                dx = (int) -((centerPos - scrollEnd));
                            }
                            scroller.startScroll(scrollX, 0, dx, 0);
                            ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        if(centerPos - scrollEnd > dxUnitDx / 2f) {
                            scrollTo((int) (startPos - halfWidth + offsetX * dxUnitDx + dxUnitDx), 0);
                        }else{
                            scrollTo((int) (startPos - halfWidth + offsetX * dxUnitDx), 0);
                        }
                    }
                    return true;
                }
                break;
            case M:
                // Half-unit steps, e.g. unitDx 200 gives 100; scrollX 260 is 60 past 200, over 50,
                // so dx is +40 and it ends at 300.
                int dxUnitDxMedium = (unitDx >> 1);
                int offsetMedium = (centerPos - homePos) / dxUnitDxMedium * dxUnitDxMedium;
                int offsetX_Medium = homePos + offsetMedium;
                if (centerPos != offsetX_Medium) {
                    if (smooth) {
                        if ((centerPos - offsetX_Medium) > dxUnitDxMedium >> 1) {
                            dx = dxUnitDxMedium - (centerPos - offsetX_Medium);
                        } else {
                            dx = -(centerPos - offsetX_Medium);
                        }
                        scroller.startScroll(scrollX, 0, dx, 0);
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        if ((centerPos - offsetX_Medium) > dxUnitDxMedium >> 1) {
                            scrollTo((offsetX_Medium - halfWidth) + (dxUnitDxMedium), 0);
                        } else {
                            scrollTo((offsetX_Medium - halfWidth), 0);
                        }
                    }
                    return true;
                }
                break;
            case L:
                // Same rounding as the half-unit case, with one whole unit as the step.
                int dxUnitDxLarge = unitDx;
                int offsetLargeX = (centerPos - homePos) / dxUnitDxLarge * dxUnitDxLarge;
                int offsetLargeX_last = homePos + offsetLargeX;
                if (centerPos != offsetLargeX_last) {
                    if (smooth) {
                        if (centerPos - offsetLargeX_last > dxUnitDxLarge >> 1) {
                            dx = dxUnitDxLarge - (centerPos - offsetLargeX_last);
                        } else {
                            dx = -(centerPos - offsetLargeX_last);
                        }
                        scroller.startScroll(scrollX, 0, dx, 0);
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        if (centerPos - offsetLargeX_last > dxUnitDxLarge >> 1) {
                            scrollTo((offsetLargeX_last - halfWidth) + (dxUnitDxLarge), 0);
                        } else {
                            scrollTo(offsetLargeX_last - halfWidth, 0);
                        }
                    }
                    return true;
                }
                break;
        }
        // None mode, or already on a mark.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the finger's movement since the last event, positive when it moves left;
        // the new offset is clamped between fromValue (0) and toValue ((toValue - fromValue) *
        // unitDx).
        int maxScrollX = (toValue - fromValue) * unitDx;
        int scrollX = (int) (getScrollX() + distanceX);
        if (scrollX < 0) scrollX = 0;
        if (scrollX > maxScrollX) scrollX = maxScrollX;

        if (scrollX != getScrollX()) {
            scrollBy(scrollX - getScrollX(), 0);
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int maxScrollX = (toValue - fromValue) * unitDx;
        // A fling consumes the up event, so onTouchEvent returns before finishTouch; the touch
        // state is cleared here instead.
        touching = false;
        scroller.abortAnimation();

        // Slow releases, under 1500 px per second, just snap from the current position.
        if (Math.abs(velocityX) < 1500) {
            snapToNearest(true);
            return true;
        }
        // Velocity is negated because a finger moving right scrolls toward lower values; the fling
        // is bounded to the scroll range.
        scroller.fling(getScrollX(), 0, -(int) velocityX, 0, 0, maxScrollX, 0, 0);

        // The predicted end is rounded to the nearest mark of the mode and moved there, so the
        // fling stops already aligned and the later snap finds nothing to do.
        int finalX = scroller.getFinalX();

        switch (Ruler.this.selectMode) {
            case None:
                break;
            case S:
                // E.g. finalX 1234, unitDx 200, 10 parts: 1200 plus 1 part gives 1220; 14 is over
                // 10, so the end becomes 1240. Rounding up is capped at the maximum offset.
                int smallOffset = finalX / unitDx * unitDx;
                float dxUnitDx = (float) unitDx / (float)unitParts;
                int offsetX = (int)((finalX - smallOffset) / dxUnitDx);
                float scrollEnd = smallOffset + offsetX * dxUnitDx;
                if (finalX - scrollEnd > dxUnitDx / 2f) {
                    int i = (int) (scrollEnd + dxUnitDx);
                    if (i > maxScrollX) i = maxScrollX;
                    scroller.setFinalX(i);
                } else {
                    scroller.setFinalX((int) scrollEnd);
                }
                break;
            case M:
                // E.g. unitDx 200, finalX 1260: 1200 plus 60, over 50, so it ends at 1300, capped
                // at the maximum offset.
                int dxUnitDxMedium = (unitDx >> 1);
                int offsetMediumX = finalX / dxUnitDxMedium * dxUnitDxMedium;

                if (finalX - offsetMediumX > (dxUnitDxMedium >> 1)) {
                    int i = (offsetMediumX + (dxUnitDxMedium));
                    if (i > maxScrollX) i = maxScrollX;
                    scroller.setFinalX(i);
                } else {
                    scroller.setFinalX(offsetMediumX);
                }
                break;
            case L:
                int offsetLargeX = finalX / unitDx * unitDx;
                // finalX now holds only the remainder inside the unit.
                finalX -= offsetLargeX;
                if (finalX > (unitDx >> 1)) {
                    int i = (offsetLargeX + unitDx);
                    if (i > maxScrollX) i = maxScrollX;
                    scroller.setFinalX(i);
                } else {
                    scroller.setFinalX(offsetLargeX);
                }
                break;
        }

        ViewCompat.postInvalidateOnAnimation(this);

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sh = this.getPaddingTop() + this.getPaddingBottom();

        // The height always fits padding, the large tick, the gap and one line of text, plus one
        // pixel, and it overrides the height the parent asked for; width is measured normally by
        // super.
        sh += (int) (this.largeHeight + textPadding + (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) + 1);

        int hides = MeasureSpec.makeMeasureSpec(sh, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, hides);
    }

    /**
     * True from onDown until the finger is lifted or a fling starts; computeScroll does not snap
     * while it is set.
     */
    boolean touching;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), this);
            // If the field lookup or write throws, the exception is swallowed and the detector
            // keeps its default slop.
            try {
                // zero touch slop so any movement is reported as a scroll
                Field f = Class.forName(GestureDetector.class.getName()).getDeclaredField("mTouchSlopSquare");
                f.setAccessible(true);
                f.setInt(gestureDetector, 0);
            } catch (Exception e) {

            }

        }

        // Down, move and fling events handled by the listener methods end here.
        if(gestureDetector.onTouchEvent(event)) return true;

        final int action = event.getActionMasked();
        // Unconsumed release or cancel events end the drag; other unconsumed events are still
        // claimed.
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                return finishTouch(event);
        }

        return true;
    }

    /**
     * Jumps to whole unit index, so index 0 is fromValue; the jump is not reported to the
     * listener.
     */
    public void setIndex(int index) {
        scroller.abortAnimation();
        valueReady = false;
        scrollTo(index * unitDx, 0);
    }

    public void setColors(int largeColor, int mediumColor, int smallColor) {
        largePaint.setColor(largeColor);
        mediumPaint.setColor(mediumColor);
        smallPaint.setColor(smallColor);
    }

    /**
     * Stops any animation; the current offset is neither clamped to the new range nor redrawn
     * here.
     */
    public void setRange(int fromValue, int toValue) {
        scroller.abortAnimation();
        valueReady = false;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    public void setUnitDx(int unitDx) {
        this.unitDx = unitDx;
    }

    public void setUnitParts(int unitParts) {
        this.unitParts = unitParts;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setValue(float value) {
        scroller.abortAnimation();
        valueReady = false;
        // Converts to pixels, e.g. fromValue 0, value 2.5, unitDx 200 gives 500; the fraction is
        // truncated.
        int index = (int) ((value - fromValue) * unitDx);
        scrollTo(index, 0);
    }

    public void setSelectMode(SelectMode selectMode) {
        // Affects only later snaps; the current position is not re-snapped.
        this.selectMode = selectMode;
        postInvalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setOnValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueListener = valueChangeListener;
    }

    public static interface OnValueChangeListener {
        void onValueChanged(float oldValue, float newValue);
    }

    OnValueChangeListener valueListener;
    /**
     * Last value seen by onDraw; -Float.MAX_VALUE marks that the next draw must not notify.
     */
    float lastValue = Float.NaN;

    /**
     * False after a programmatic position change; onDraw sets it back to true, and computeScroll
     * only snaps once it is true.
     */
    boolean valueReady;
}
