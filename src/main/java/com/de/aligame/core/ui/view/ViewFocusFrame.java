/*
 * Draws an animated focus frame around a rectangle on screen: the up and down edge bitmaps are
 * stretched along both the top and the bottom of the frame, 30-pixel side pieces sit beside each
 * edge, and a white bar crosses each edge, all with a pulsing alpha. Callers pass a rectangle
 * through setFocusRect(Rect) or moveFocusTo, which starts a linear move from the current frame to
 * the new target. They can instead pass a View through setFocusRect(View), which is measured on
 * the next onDraw. onDraw advances the active animation, with the center-out expansion armed by
 * setDrawFromMiddle taking precedence over a move, and keeps invalidating until both finish.
 * Nothing is drawn until setFocusVisible(true) is called.
 */
package com.de.aligame.core.ui.view;

import alitvsdk.FocusFrameHandler;
import alitvsdk.ResUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;

/**
 * [窗口焦点框]
 * 1、对窗口对象进行渲染，绘制焦点框
 *
 */
public class ViewFocusFrame extends View {

    /**
     * Static, so every instance shares it; updateSizes overwrites it with 38 * scale and
     * frameMargin with 18 * scale during construction, so these initial values never reach a draw.
     */
    private static int arrowSize = 13;
    private static int frameMargin = 12;

    /**
     * Current pulse alpha. It is static like framePaint, so every frame instance shares and
     * advances the same pulse; pulseAlpha keeps it between 50 and maxAlpha.
     */
    private static int animAlpha = 50;
    private static Paint framePaint = new Paint();

    private View focusView;

    private Rect viewRect;

    private Bitmap arrowUpBitmap;
    private Bitmap arrowDownBitmap;
    private Bitmap arrowLeftBitmap;
    private Bitmap arrowRightBitmap;

    /**
     * currentRect is what onDraw draws, startRect is where the running move or expansion began and
     * targetRect is where it ends; animations interpolate into currentRect and, on completion,
     * copy the target into both.
     */
    private Rect currentRect;
    private Rect startRect = new Rect();
    private Rect scratchRect1;
    private Rect scratchRect2;

    private Rect arrowRect;
    private Rect lineRect;

    private Rect targetRect;
    private int screenWidth = 1920;
    private int screenHeight = 1080;
    private int[] locationInWindow;
    /**
     * Duration of the move in progress, fixed at the moment moveFocusTo runs.
     */
    private long animDuration;
    private long animTimeTotal = 300L;  // slide和后边的动画时长不同
    private long animStartTime;

    private long elapsedTime;
    private boolean animOn;

    private boolean animating;
    private boolean focusVisible;

    private float scale = 1.0F;
    private float offsetScale = 1.0F;
    private int drawOffsetY;
    private int drawOffsetX;

    /**
     * False means the view passed to setFocusRect(View) still has to be measured; onDraw measures
     * it once and then sets this to true.
     */
    private boolean needsLocate;

    private Paint linePaint;

    private int extraOffset;

    private int arrowHeight;
    private int spareValue;
    private int spacing;

    private boolean expanding;
    private int maxAlpha;
    private boolean alphaIncreasing;
    private int frameWidth;

    private int slideDuration;      // 幻灯效果的动画时长

    private Handler handler = new FocusFrameHandler(this);

    public ViewFocusFrame(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public ViewFocusFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        currentRect = new Rect();
        scratchRect1 = new Rect();
        scratchRect2 = new Rect();
        arrowRect = new Rect();
        lineRect = new Rect();
        locationInWindow = new int[2];

        animTimeTotal = 300L;
        elapsedTime = 0L;
        animOn = true;
        animating = false;
        focusVisible = false;
        scale = 1.0F;
        offsetScale = 1.0F;
        drawOffsetY = 0;
        drawOffsetX = 0;
        extraOffset = 0;

        linePaint = new Paint();

        arrowHeight = 0;
        spareValue = 0;
        spacing = 0;

        expanding = true;
        maxAlpha = 255;
        alphaIncreasing = true;

        slideDuration = 1200;

        // Bitmaps are decoded and sizes derived once here; scale is not reassigned later in this
        // class, so they stay fixed.
        loadArrowBitmaps(context);
    }

    private void loadArrowBitmaps(Context context) {
        arrowUpBitmap = BitmapFactory.decodeResource(this.getResources(), ResUtils.getDrawableId(context, "ali_de_bd_focus_up"));
        arrowDownBitmap = BitmapFactory.decodeResource(this.getResources(), ResUtils.getDrawableId(context, "ali_de_bd_focus_down"));
        arrowLeftBitmap = BitmapFactory.decodeResource(this.getResources(), ResUtils.getDrawableId(context, "ali_de_bd_focus_left"));
        arrowRightBitmap = BitmapFactory.decodeResource(this.getResources(), ResUtils.getDrawableId(context, "ali_de_bd_focus_right"));
        updateSizes();
    }

    private void updateSizes() {
        // At scale 1.0 this gives arrowSize 38 and frameMargin 18, so both rects span (-18, -18)
        // to (1938, 1098), just outside a 1920 x 1080 screen.
        arrowSize = (int) (38.0F * scale);
        frameMargin = (int) (18.0F * scale);

        targetRect = new Rect(-frameMargin, -frameMargin, frameMargin + screenWidth, frameMargin + screenHeight);
        viewRect = new Rect(-frameMargin, -frameMargin, frameMargin + screenWidth, frameMargin + screenHeight);

        invalidate();
    }

    /**
     * 对alpha值进行逐间距调整
     */
    private void pulseAlpha() {
        // Each call moves alpha 3 toward the current bound and turns around at it. Example rising
        // from 254: 257 exceeds 255, so it is clamped to 255 and the next call falls to 252;
        // dropping below 50 clamps to 50 and starts rising again.
        if (alphaIncreasing) {
            animAlpha += 3;
            if (animAlpha > maxAlpha) {
                alphaIncreasing = false;
                animAlpha = maxAlpha;
            }
        } else {
            animAlpha -= 3;
            if (animAlpha < 50) {
                alphaIncreasing = true;
                animAlpha = 50;
            }
        }
        // The shared framePaint carries the new alpha into every bitmap drawn on the next onDraw.
        framePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        framePaint.setAlpha(animAlpha);
        return;
    }

    private void animateFocusRect() {
        // Linear interpolation by wall-clock time: each edge moves the fraction elapsed /
        // animDuration of its distance. Example: left going from 0 to 100 over 300 ms, 150 ms in,
        // gives 0.5, so left becomes 50.
        elapsedTime = (new Date().getTime() - animStartTime);
        double d1 = (double) elapsedTime / animDuration;

        // Once time is up the frame snaps exactly onto the target and startRect follows, so
        // truncation in the interpolation leaves no offset and the next move starts from here.
        if (d1 >= 1.0) {
            animating = false;
            currentRect.set(targetRect);
            startRect.set(currentRect);
            return;
        } else {
            frameWidth = (targetRect.right - targetRect.left);

            int i1 = (int) ((targetRect.left - startRect.left) * d1);
            int i2 = (int) ((targetRect.top - startRect.top) * d1);
            int i3 = (int) ((targetRect.right - startRect.right) * d1);
            int i4 = (int) ((targetRect.bottom - startRect.bottom) * d1);
            currentRect.set(startRect.left + i1, startRect.top + i2, startRect.right + i3, startRect.bottom + i4);
        }
    }

    private void startAnimation() {
        animating = true;
        invalidate();
    }

    /**
     * Widens the frame outward from the horizontal center of targetRect while top and bottom stay
     * fixed; the width grows as 2 * fraction * target width. Example: target left 0, width 200,
     * slideDuration 1200, after 300 ms the fraction is 0.25, giving left 50 and right 150.
     */
    public void slideFocusRect() {
        elapsedTime = (new Date().getTime() - animStartTime);
        double d1 = (double) elapsedTime / slideDuration;
        if (d1 >= 1.0) {
            expanding = false;
            currentRect.set(targetRect);
            startRect.set(currentRect);
            return;
        } else {
            frameWidth = (targetRect.right - targetRect.left);
            int i1 = (int) (targetRect.left + (frameWidth / 2.0f - d1 * frameWidth));
            int i2 = (int) (d1 * frameWidth + (double) (frameWidth / 2.0f) + (double) targetRect.left);
            // Ends once the width passes target width minus 5; with width 200 that is past a
            // fraction of about 0.49, near 585 ms, well before slideDuration runs out.
            if (i2 - i1 > frameWidth - 5) {
                expanding = false;
                currentRect.set(targetRect);
                startRect.set(currentRect);
            } else {
                currentRect.set(i1, targetRect.top, i2, targetRect.bottom);
            }
        }
    }

    /**
     * Sets a new target and restarts the move from wherever the frame is drawn now, so a move that
     * interrupts another continues from the interrupted position.
     */
    public void moveFocusTo(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        startRect.set(currentRect);

        // Left and right stay as given, since the scale terms add zero; top moves down by 5 and
        // bottom up by 9 times offsetScale. Example at offsetScale 1.0: (100, 200, 300, 400)
        // becomes (100, 205, 300, 391).
        targetRect.set((int) (paramInt1 + 0.0F * scale), (int) (paramInt2 + 5.0F * offsetScale), (int) (paramInt3 - 0.0F * scale), (int) (paramInt4 - 9.0F * offsetScale));

        animDuration = this.animTimeTotal;
        elapsedTime = 0L;
        // The clock restarts now; onDraw turns the elapsed time into the interpolation fraction.
        animStartTime = new Date().getTime();

        startAnimation();
    }

    @Override
    public void computeScroll() {
        // Requests a redraw each time the framework calls this while drawing, so frames keep
        // coming and the alpha pulse keeps advancing even with no move in progress.
        invalidate();
    }

    public long getAnimTimeTotal() {
        return animTimeTotal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A hidden frame draws nothing and also skips pulseAlpha, so the pulse pauses while
        // hidden.
        if (!this.focusVisible) {
            return;
        }

        // The view is measured at draw time, once per setFocusRect(View) call; its window
        // coordinates become a new target through setFocusRect(Rect) and moveFocusTo.
        if (!this.needsLocate && this.focusView != null) {
            this.focusView.getLocationInWindow(this.locationInWindow);
            this.viewRect.set(this.locationInWindow[0], this.locationInWindow[1],
                    this.locationInWindow[0] + this.focusView.getWidth(),
                    this.locationInWindow[1] + this.focusView.getHeight());
            setFocusRect(this.viewRect);
            this.needsLocate = true;
        }

        // The center-out expansion takes precedence over a move; with animations off, either one
        // snaps straight to the target.
        if (this.expanding) {
            if (this.animOn) {
                slideFocusRect();
            } else {
                this.expanding = false;
                this.currentRect.set(this.targetRect);
                this.startRect.set(this.currentRect);
            }
        } else if (this.animating) {
            if (this.animOn) {
                animateFocusRect();
            } else {
                this.currentRect.set(this.targetRect);
                this.startRect.set(this.currentRect);
                this.animating = false;
            }
        }
        // only draw in the focus rect range
        if ((this.expanding) && (this.currentRect.right - this.currentRect.left > this.targetRect.right - this.targetRect.left)) {
            this.expanding = false;
            this.animating = false;
            this.currentRect.set(this.targetRect);
            this.startRect.set(this.currentRect);
        }

        Rect rect1 = scratchRect1;
        rect1.set(0, 0, 100, (frameMargin + arrowSize));
        Rect rect2 = scratchRect2;
        rect2.set(0, 0, 100, (frameMargin + arrowSize));
        // Each piece is placed from currentRect with arrowSize, frameMargin and fixed pixel
        // offsets, and the whole bitmap is scaled into it since no source rect is given. With
        // arrowSize 38, frameMargin 18 and zero draw offsets, this top piece spans currentRect.top
        // - 30 to top + 26, 56 pixels tall.
        this.arrowRect.set(currentRect.left + 0, currentRect.top - arrowSize - drawOffsetY+8, currentRect.right + 0, currentRect.top + frameMargin - drawOffsetY + 8);
        canvas.drawBitmap(arrowUpBitmap, null, arrowRect, framePaint);
        // The top piece's height sizes the bottom up piece later: with 56 it spans bottom - 13 to
        // bottom + 28.
        this.arrowHeight = arrowRect.bottom - arrowRect.top;

        this.arrowRect.set(currentRect.left + 0, currentRect.top + frameMargin - drawOffsetY - 30, currentRect.right + 0, currentRect.top + frameMargin - drawOffsetY - 10);
        canvas.drawBitmap(arrowDownBitmap, null, this.arrowRect, framePaint);

        this.lineRect.set(currentRect.left + 0, currentRect.top + frameMargin - drawOffsetY - 24, currentRect.right + 0, currentRect.top + frameMargin - drawOffsetY -20);
        // Fixed white at alpha 185, independent of the pulse; the bottom bar reuses this paint.
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setAlpha(185);
        canvas.drawRect(this.lineRect, this.linePaint);

        // Side pieces are 30 pixels wide, drawn just outside the left and right edges of the
        // frame.
        this.arrowRect.set(currentRect.left + 0 - 30, currentRect.top + frameMargin - drawOffsetX - 50, currentRect.left + 0, currentRect.top + frameMargin - drawOffsetY);
        canvas.drawBitmap(arrowLeftBitmap, null, this.arrowRect, framePaint);

        this.arrowRect.set(currentRect.right + 0, currentRect.top + frameMargin - drawOffsetX - 50, currentRect.right + 30, currentRect.top + frameMargin - drawOffsetY);
        canvas.drawBitmap(arrowRightBitmap, null, this.arrowRect, framePaint);

        this.arrowRect.set(currentRect.left + 0, currentRect.bottom - frameMargin + drawOffsetY + 5, currentRect.right + 0, currentRect.bottom - frameMargin + drawOffsetY + arrowHeight - 10);
        canvas.drawBitmap(arrowUpBitmap, null, this.arrowRect, framePaint);

        this.arrowRect.set(currentRect.left + 0, currentRect.bottom - frameMargin + drawOffsetY - 3, currentRect.right + 0, currentRect.bottom + arrowSize + drawOffsetY - 15);
        canvas.drawBitmap(arrowDownBitmap, null, this.arrowRect, framePaint);


        this.lineRect.set(currentRect.left + 0, currentRect.bottom - frameMargin + drawOffsetY + 20, currentRect.right + 0, currentRect.bottom - frameMargin + drawOffsetY + 24);
        canvas.drawRect(lineRect, linePaint);

        this.arrowRect.set(currentRect.left + 0 - 30, currentRect.bottom - frameMargin + drawOffsetY + 10, currentRect.left + 0, currentRect.bottom - frameMargin + drawOffsetY + 42);
        canvas.drawBitmap(arrowLeftBitmap, null, this.arrowRect, framePaint);

        this.arrowRect.set(currentRect.right + 0, currentRect.bottom - frameMargin + drawOffsetY + 10, currentRect.right + 30, currentRect.bottom - frameMargin + drawOffsetY + 42);
        canvas.drawBitmap(arrowRightBitmap, null, this.arrowRect, framePaint);

        // Advanced after drawing, so the new alpha shows on the next frame.
        pulseAlpha();

        // Keeps requesting frames while either animation still runs.
        if (this.expanding) {
            invalidate();
        } else if (this.animating) {
            invalidate();
        }
        super.onDraw(canvas);
    }

    /**
     * Takes effect on the next onDraw, where a running move or expansion snaps to its target when
     * this is false.
     */
    public void setAnimOn(boolean paramBoolean) {
        this.animOn = paramBoolean;
    }

    /**
     * Used from the next moveFocusTo on; a move already running keeps its duration.
     */
    public void setAnimTimeTotal(long paramLong) {
        this.animTimeTotal = paramLong;
    }

    /**
     * Arms the center-out expansion: currentRect collapses to a zero-width strip at the target's
     * horizontal center and the slide clock restarts now. Example: target left 100, right 300
     * gives left = right = 200. The strip is set for either value of the flag.
     */
    public void setDrawFromMiddle(boolean paramBoolean) {
        this.expanding = paramBoolean;
        this.currentRect.set(this.targetRect.left + (this.targetRect.right - this.targetRect.left) / 2, this.targetRect.top,
                this.targetRect.right - (this.targetRect.right - this.targetRect.left) / 2, this.targetRect.bottom);
        this.elapsedTime = 0L;
        this.animStartTime = new Date().getTime();
    }

    public void setFocusRect(Rect paramRect) {
        moveFocusTo(paramRect.left, paramRect.top, paramRect.right, paramRect.bottom);
    }

    /**
     * Only records the view and marks it unmeasured; the target changes on the next visible
     * onDraw. With null, onDraw skips measuring, so the current target stays.
     */
    public void setFocusRect(View paramView) {
        this.needsLocate = false;
        if (paramView != null) {
            this.focusView = paramView;
        } else {
            this.focusView = null;
        }
    }

    /**
     * Invalidates so the frame appears or disappears on the next frame.
     */
    public void setFocusVisible(boolean paramBoolean) {
        this.focusVisible = paramBoolean;
        invalidate();
    }
}
