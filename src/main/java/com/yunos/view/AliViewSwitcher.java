/*
 * A View that wipes from one bitmap to another. The next image is revealed from the top edge down
 * while the current image's band shrinks toward the bottom, and the current image's paint alpha
 * drops a little each frame. startSwitchBitmap sets the pair and records a start time; onDraw then
 * calls updateRect and invalidate until the duration has passed. For slideshows, updateImage
 * stores a bitmap list and startPlay runs a Timer every 5 seconds. The Timer posts to a Handler
 * built with the view, so each switch runs on that Handler's thread rather than the Timer thread.
 * Replacing the list recycles the previous bitmaps.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.yunos.magicsquare.utility.AliFileUtil;
import com.yunos.magicsquare.utility.AliLogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 做图片的切换view,可以设置切换速度
 */
public class AliViewSwitcher extends View {
    private static final String TAG = "AliViewSwitcher";
    private Context mContext;

    private static final int MODE_DOUBLE = 0;
    private static final int maxAlpha = 255;
    private static final int MinAlpha = 125;
    /**
     * These paints and mAlpha are static, so every instance shares them: alpha set by one
     * switcher's animation applies to all.
     */
    private static Paint currentPaint = new Paint();
    private static Paint nextPaint = new Paint();
    /**
     * Starts at 125 and, during an animation, falls by 3 each frame but never below 125; at the
     * end of an animation it is set back to 255.
     */
    private static int mAlpha = MinAlpha;

    private Bitmap image_current;
    private Bitmap image_next;
    private Bitmap image_default_current;
    private Bitmap image_default_next;
    private Rect currentRect = new Rect();
    private Rect nextRect = new Rect();
    private Rect currenSrcRect = new Rect();
    private Rect nextSrcRect = new Rect();
    /**
     * Used as the wipe size and as the source rows read from each bitmap. They keep 1920×1080
     * until startAnimation reads the view size, unless a setter has fixed them.
     */
    private int mWidth = 1920;
    private int mHeight = 1080;
    private int width;

    /**
     * Wall-clock start time in ms, read from Date; updateRect measures elapsed time against it.
     */
    private long animStart;
    private int duration = 1000;
    private long timePassed = 0;

    private float interpolatedTime;

    private boolean isAnimPlaying = false;
    private boolean isVisablEnable = true;
    private boolean upAlpha = true;
    /**
     * The first draw shows image_current stretched over the whole view and nothing else; after
     * that only the wipe rects are used.
     */
    private boolean isFirstEnterView = true;
    private boolean isInitSize = false;
    int intpolator = 0;
    private Interpolator mInterpolator = null;
    private int index = 0;
    ArrayList<Bitmap> mBitmap = new ArrayList<Bitmap>();

    public AliViewSwitcher(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AliViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AliViewSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        image_default_current = AliFileUtil.getBitmapFormSrc("image/a_gamec_bg.png");
        image_default_next = AliFileUtil.getBitmapFormSrc("image/a_guanmo.png");
        image_current = image_default_current;
        image_next = image_default_next;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isVisablEnable) {

            // On that first draw the null source rect takes the whole bitmap and scales it to the
            // view's current size.
            if (image_current != null && isFirstEnterView) {
                currentRect.left = 0;
                currentRect.top = 0;
                currentRect.right = getWidth();
                currentRect.bottom = getHeight();
                canvas.drawBitmap(image_current, null, currentRect, currentPaint);
                isFirstEnterView = false;
            } else {

                if (isAnimPlaying) {
                    updateRect();
                }
                // A missing or recycled next image ends any animation, leaves the rects at their
                // end state, and draws nothing this frame.
                if (image_next == null || image_next.isRecycled()) {
                    isAnimPlaying = false;
                    currentRect.set(0, mHeight, mWidth, mHeight);
                    nextRect.set(0, 0, mWidth, mHeight);
                    mAlpha = maxAlpha;
                } else {
                    drawBitmapCanvas(canvas);
                    // Each frame asks for the next one while playing; updateRect clears
                    // isAnimPlaying once time runs out, which ends the loop after one final
                    // full-size frame.
                    if (isAnimPlaying)
                        invalidate();

                    super.onDraw(canvas);
                }
            }

        }
    }

    private void drawBitmapCanvas(Canvas canvas) {

        // Source rows equal destination rows, so each image is drawn in place without scaling only
        // when it is mWidth×mHeight pixels. Example: with a rect top of 540 the current image's
        // rows 540–1080 go to rows 540–1080.
        nextSrcRect.set(0, 0, mWidth, nextRect.bottom);
        currenSrcRect.set(0, currentRect.top, mWidth, mHeight);

        if (image_current != null && !image_current.isRecycled())
            canvas.drawBitmap(image_current, currenSrcRect, currentRect, currentPaint);
        if (image_next != null && !image_next.isRecycled())
            canvas.drawBitmap(image_next, nextSrcRect, nextRect, nextPaint);

    }

    public void setInterpolator(Interpolator value) {
        mInterpolator = value;
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    protected void ensureInterpolator() {
        if (mInterpolator == null) {
            mInterpolator = new AccelerateDecelerateInterpolator();
        }
    }

    /**
     * 按动画进度更新绘制区域
     */
    private void updateRect() {
        timePassed = new Date().getTime() - animStart;
        float normalizedTime = (float) timePassed / (float) duration;

        if (normalizedTime >= 1.0f) {
            isAnimPlaying = false;
            currentRect.set(0, mHeight, mWidth, mHeight);
            nextRect.set(0, 0, mWidth, mHeight);
            mAlpha = maxAlpha;
        } else {
            // With no interpolator set, progress is linear; ensureInterpolator installs
            // AccelerateDecelerate only when it is called.
            if (mInterpolator != null) {
                interpolatedTime = mInterpolator.getInterpolation(normalizedTime);
            } else {
                interpolatedTime = normalizedTime;
            }
            width = nextRect.right - nextRect.left;

            // Example: duration 1000, 250 ms passed, linear, mHeight 1080, so t = 0.25. The
            // current image covers rows 270–1080 and the next image rows 0–270.
            int rect0Top = (int) (interpolatedTime * mHeight);
            int rect0Bottom = mHeight;
            int rect0Right = mWidth;
            int rect0Left = 0;
            currentRect.set(rect0Left, rect0Top, rect0Right, rect0Bottom);

            int rect1Top = 0;
            int rect1Bottom = (int) (interpolatedTime * mHeight);
            int rect1Left = 0;
            int rect1Right = mWidth;
            nextRect.set(rect1Left, rect1Top, rect1Right, rect1Bottom);

            // Coming from 255 the paint alpha steps 252, 249 and so on, reaching the 125 floor
            // after about 43 frames.
            mAlpha -= 3;

            if (mAlpha < MinAlpha) {
                upAlpha = true;
                mAlpha = MinAlpha;
            }

            currentPaint.setAlpha(mAlpha);

        }
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // With no explicit size, the view's laid-out size is used; before layout this reads 0,
        // which gives empty rects.
        if (!isInitSize) {
            mWidth = getWidth();
            mHeight = getHeight();
        }

        // The current image starts full and the next one empty, and timing restarts, so a switch
        // begun mid-animation starts over.
        currentRect.left = 0;
        currentRect.top = 0;
        currentRect.right = mWidth;
        currentRect.bottom = mHeight;
        nextRect.left = 0;
        nextRect.top = 0;
        nextRect.right = 0;
        nextRect.bottom = 0;
        timePassed = 0;
        animStart = new Date().getTime();
        startFocus();
    }

    private void startFocus() {
        isAnimPlaying = true;
        invalidate();
    }

    /**
     * 开始位图切换
     *
     * @param current
     * @param next
     */
    public void startSwitchBitmap(Bitmap current, Bitmap next) {
        // A null next image is only logged; onDraw then stops the animation and draws nothing.
        if (next == null) {
            AliLogUtil.d(TAG, "startSwitchBitmap bitmap == null");
        }
        image_current = current;
        image_next = next;

        startAnimation();

    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int value) {
        duration = value;
    }

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_ANIMATION && !mBitmap.isEmpty()) {

                // Wraps from the last bitmap back to the first; with one bitmap this pairs it with
                // itself, and an empty list is skipped.
                if (index > mBitmap.size() - 2) {
                    index = 0;

                    startSwitchBitmap(mBitmap.get(mBitmap.size() - 1), mBitmap.get(0));
                    if (null != mListner) {
                        mListner.onPlayViewIndex(0);
                    }
                } else {
                    startSwitchBitmap(mBitmap.get(index), mBitmap.get(index + 1));

                    if (null != mListner) {
                        mListner.onPlayViewIndex(index + 1);
                    }
                    index++;

                }
            }

        }

    };
    TimerTask task;
    Timer timer;
    protected static final int START_ANIMATION = 0;
    protected static final int STOP_ANIMATION = 1;

    public void startPlay() {
        // Cancels any earlier timer first, so only one schedule feeds the Handler; the first
        // switch comes 5 s after the call, then every 5 s.
        stopPlay();

        timer = new Timer();
        task = new TimerTask() { //创建一个Timertask

            @Override
            public void run() {
                mhandler.sendEmptyMessage(START_ANIMATION);
            }

        };
        timer.schedule(task, 5 * 1000, 5 * 1000);

    }

    public void stopPlay() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void updateImage(ArrayList<Bitmap> bitmap) {
        updateImage(bitmap, true);
    }

    public void updateImage(ArrayList<Bitmap> bitmap, boolean isSwich) {
        stopPlay();
        // Each old bitmap is recycled before the list is cleared. image_current and image_next may
        // still point at one of them, which is why the draw code checks isRecycled. index is kept,
        // so a shorter new list wraps on the next tick once index > size - 2.
        if (mBitmap != null && mBitmap.size() != 0) {
            for (int i = 0; i < mBitmap.size(); i++) {
                if (mBitmap.get(i) != null && !mBitmap.get(i).isRecycled()) {
                    mBitmap.get(i).recycle();
                    mBitmap.set(i, null);
                }
            }
            mBitmap.clear();

        }
        mBitmap.addAll(bitmap);
        startPlay();

    }

    /**
     * 如果data 是固定值的说 可以缓存起来避免每次解码一次图片，
     */
    public void updateImage(Bitmap current, Bitmap next) {
        // Both Bitmap-pair overloads start an immediate switch through startSwitchBitmap.
        updateImage(current, next, false);

    }

    public void updateImage(Bitmap current, Bitmap next, boolean isReset) {
        startSwitchBitmap(current, next);
    }

    /**
     * 初始化 默认的图标
     */
    public void setDefaultIconBitmap(Bitmap current, Bitmap next) {
        // Replaces both the defaults and the pair being shown, without starting an animation or
        // requesting a redraw.
        this.image_default_current = current;
        image_current = image_default_current;
        this.image_default_next = next;
        image_next = image_default_next;
    }

    /**
     * Either setter sets isInitSize, so fixing only one dimension keeps the other at its default
     * of 1920 or 1080.
     */
    public void setImageWidth(int width) {
        mWidth = width;
        isInitSize = true;
    }

    public void setImageHeight(int height) {
        mHeight = height;
        isInitSize = true;
    }

    /**
     * 动画的结束和开始回调
     *
     */
    public interface OnAnimateEndListner {

        /**
         * 动画结束回调
         */
        void onAnimateEnd();

        /**
         * 动画开始回调
         */
        void onAnimateStart();
    }

    public interface ISwitchViewIndex {
        void onPlayViewIndex(int index);
    }

    /**
     * Called on the Handler's thread with the list index of the image being revealed.
     */
    private ISwitchViewIndex mListner;

    public void setISwitchViewIndex(ISwitchViewIndex mListner) {
        this.mListner = mListner;
    }

    public int getCurrentIndex() {
        return index;
    }

    /**
     * Returns the live list, not a copy; updateImage recycles and clears its contents.
     */
    public ArrayList<Bitmap> getBitmapList() {
        return mBitmap;
    }
}
