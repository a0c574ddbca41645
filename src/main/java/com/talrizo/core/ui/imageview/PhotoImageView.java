/*
 * Shows an image that the user can drag and pinch-zoom by changing its image matrix. Until the
 * first touch it picks FIT_CENTER or CENTER_CROP from the aspect ratios of the image and the view.
 * The first handled touch switches to MATRIX and saves that fitted matrix as the base.
 * dispatchTouchEvent runs its own long-press timer, then passes each event to handleTouch, which
 * moves workMatrix, clamps it to the view edges and decides whether the parent may intercept. When
 * the gesture ends or a finger lifts, animateBounce eases back to the base scale if the zoom is
 * under 1.1 times base.
 */
package com.talrizo.core.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class PhotoImageView extends LazyLoadingImageView {

    /**
     * Static, so all instances share it, and each constructor overwrites it with the scaled slop
     * for its own context. It is the threshold for cancelling long press, for starting a zoom and
     * for tap detection; three times it locks vertical dragging.
     */
    private static int touchSlop = 10;

    private static final int TOUCH_MODE_NONE = 0;
    private static final int TOUCH_MODE_DRAG = 1;
    private static final int TOUCH_MODE_ZOOM = 2;
    /**
     * Set to DRAG on down and to ZOOM when a second finger lands far enough away. It goes back to
     * NONE on pointer up, up or cancel. It selects how a move changes the matrix and how the
     * parent's interception is handled.
     */
    private int touchMode = TOUCH_MODE_NONE;
    /**
     * Sign of the last nonzero horizontal move: -1 for left, 1 for right, 0 just after down.
     */
    private int scrollDirection = 0;

    /**
     * Matrix saved when the scale type first switches to MATRIX; animateBounce eases scale and
     * translation back to its values.
     */
    private Matrix baseMatrix;
    private PointF lastPoint = new PointF();
    /**
     * On-view rectangle of the image under the current matrix. It is refreshed after each matrix
     * change and read by getFixedDx and getFixedDy.
     */
    private RectF imageRect = new RectF();
    /**
     * Set by updateScaleType when the image is relatively taller than the view. It decides which
     * axis animateBounce anchors to the base and which it realigns.
     */
    private boolean imageLarger;
    /**
     * Reloaded from the current image matrix at the start of each handled event, so a finished
     * bounce becomes the start of the next gesture.
     */
    private Matrix workMatrix = new Matrix();
    /**
     * Zoom pivot, fixed when the second finger lands; lastSpacing is the finger distance of the
     * previous zoom step.
     */
    private PointF midPoint = new PointF();
    private float lastSpacing = 1;
    @Deprecated
    private boolean fillHeight = false;
    /**
     * Down position and time are used to spot a tap at release. accumulatedDy sums vertical travel
     * during a drag so that small vertical jitter is ignored.
     */
    private float downX;
    private float downY;
    private long downTime;
    private float accumulatedDy;
    /**
     * Once a long vertical drag or a zoom claims the gesture, this stops the horizontal edge logic
     * from handing the gesture back to the parent. It is cleared on pointer up or a non-tap
     * release.
     */
    private boolean parentInterceptDisabled;

    private View.OnLongClickListener longClickListener;
    /**
     * True when the long-click listener returned true, after a second finger lifts, or when
     * touched during a bounce. While set, dispatchTouchEvent swallows events and the wrapped click
     * is skipped. Each down clears it.
     */
    private boolean longPressConsumed = false;

    /**
     * When true, updateScaleType always picks CENTER_CROP, whatever the aspect ratio.
     */
    private boolean cropMode = false;

    public PhotoImageView(Context context) {
        super(context);
        init2();
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2();
    }

    public PhotoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init2();
    }

    public void setCropMode(boolean cropMode) {
        this.cropMode = cropMode;
    }

    @Deprecated
    public void setFillHeight(boolean fillHeight) {
        this.fillHeight = fillHeight;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Size comes from the bitmap pixels for a BitmapDrawable, otherwise from non-empty bounds.
        // At zero size the scale type is left unchanged. The scale type is chosen before super so
        // the new drawable is laid out with it.
        int w = 0;
        int h = 0;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    w = bitmap.getWidth();
                    h = bitmap.getHeight();
                }
            } else if (drawable.getBounds() != null && drawable.getBounds().width() > 0 && drawable.getBounds().height() > 0) {
                w = drawable.getBounds().width();
                h = drawable.getBounds().height();
            }
            if (w > 0 && h > 0) {
                updateScaleType(w, h);
            }
        }
        super.setImageDrawable(drawable);
    }

    private void init2() {
        setScaleType(ScaleType.FIT_CENTER);
        baseMatrix = new Matrix(getImageMatrix());
        // Replaces the shared static default with the density-scaled slop from the system
        // configuration.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setOnClickListener(final OnClickListener clickListener) {
        // The wrapper drops the click when a long press was consumed, so a long press never also
        // counts as a tap.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!longPressConsumed && clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        // Kept here instead of being passed to super, so only this view's own 500 ms timer can
        // fire a long press.
        this.longClickListener = longClickListener;
    }

    /* 看是否需要长按事件，如果需要就启用*/
    Runnable longPressRunnable;

    float lastX;
    float lastY;
    float moveDistance;

    @Override
    public void cancelLongPress() {
        // Clearing the field is enough: the posted runnable fires only while it is still the
        // current one, so a stale timer does nothing.
        longPressRunnable = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressConsumed = false;
                // 长按时间未到，移动超过一定距离后不会有长按事件发生了
                lastX = event.getX();
                lastY = event.getY();
                moveDistance = 0;
                startLongPressTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                float tempX = event.getX();
                float tempY = event.getY();
                float dX = tempX - lastX;
                float dY = tempY - lastY;
                // Adds path length, not net displacement, so back-and-forth jitter also counts
                // toward cancelling the long press.
                float tempDistance = (float) (moveDistance + Math.sqrt(dX * dX + dY * dY));
                lastX = tempX;
                lastY = tempY;
                moveDistance = tempDistance;
                if (moveDistance >= touchSlop) {
                    cancelLongPress();
                }
                break;
            default:
                // Up, cancel, a second finger and any other action end the chance of a long press.
                cancelLongPress();
                break;
        }

        // A consumed long press swallows the rest of the gesture. Otherwise, when handleTouch
        // returns false (no image, or a quick tap), the base view handles the event.
        if (longPressConsumed || handleTouch(event)) {
            // 自己处理
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /*
    * 根据长宽高，更新ScaleType
    * */
    private void updateScaleType(final int imageW, final int imageH) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Compares height-to-width ratios. Example: a 1000x2000 image gives 2.0 and a
                // 1080x1920 content area gives about 1.78, so scale is about 1.125 and imageLarger
                // is true, which picks CENTER_CROP unless fillHeight is set.
                float imageScale = imageW != 0 ? (float) imageH / (float) imageW : 1.0f;
                int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
                int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
                float viewScale = viewW != 0 ? (float) viewH / (float) viewW : 1.0f;
                float scale = viewScale != 0 ? imageScale / viewScale : 1.0f;
                imageLarger = scale > 1.0f;
                if (cropMode) {
                    setScaleType(ScaleType.CENTER_CROP);
                } else if (imageLarger && !fillHeight) {
                    setScaleType(ScaleType.CENTER_CROP);
                } else {
                    setScaleType(ScaleType.FIT_CENTER);
                }
            }
        };

        // Before the first layout the view has no size, so the choice is posted until after
        // layout.
        if (getWidth() == 0 || getHeight() == 0) {
            post(run);
        } else {
            run.run();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            try {
                // Re-chooses the scale type on a size change only until the first touch; after
                // that, MATRIX mode keeps the user's zoom and offset.
                if (getScaleType() != ScaleType.MATRIX) {
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        Rect bounds = drawable.getBounds();
                        updateScaleType(Math.abs(bounds.right - bounds.left), Math.abs(bounds.bottom - bounds.top));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private float getFixedDx() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Narrower than the view: pull it fully inside. At least as wide: remove any gap at an
        // edge. Example: view 1000, image 2000 wide with left at 100 gives -100, which moves the
        // left edge to 0.
        if (imageRect.right - imageRect.left < viewWidth) {
            if (imageRect.left < 0) {
                return -imageRect.left;
            } else if (imageRect.right > viewWidth) {
                return viewWidth - imageRect.right;
            }
        } else {
            if (imageRect.left > 0) {
                return -imageRect.left;
            } else if (imageRect.right < viewWidth) {
                return viewWidth - imageRect.right;
            }
        }
        return 0;
    }

    private float getFixedDy() {
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Same rule as getFixedDx, on the vertical axis.
        if (imageRect.bottom - imageRect.top < viewHeight) {
            if (imageRect.top < 0) {
                return -imageRect.top;
            } else if (imageRect.bottom > viewHeight) {
                return viewHeight - imageRect.bottom;
            }
        } else {
            if (imageRect.top > 0) {
                return -imageRect.top;
            } else if (imageRect.bottom < viewHeight) {
                return viewHeight - imageRect.bottom;
            }
        }
        return 0;
    }

    private RectF getImageRectF() {
        try {
            Drawable drawable = getDrawable();
            Rect bounds = drawable.getBounds();
            float[] values = new float[9];
            getImageMatrix().getValues(values);
            // Assumes a matrix with uniform scale and no rotation: left and top come from the
            // translation, and size is bounds times values[0]. On failure it gives an empty rect.
            return new RectF(values[2], values[5], values[2] + bounds.width() * values[0], values[5] + bounds.height() * values[0]);
        } catch (Exception e) {
            return new RectF(0, 0, 0, 0);
        }
    }

    private void startLongPressTimer() {
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // The identity check ignores timers replaced by a newer down or cleared by
                // cancelLongPress.
                if (longPressRunnable == this) {
                    if (longClickListener != null) {
                        longPressConsumed = longClickListener.onLongClick(PhotoImageView.this);
                    }
                }
            }
        };

        postDelayed(longPressRunnable, 500);
    }

    public boolean handleTouch(MotionEvent event) {
        // Without a usable image the event is declined, so dispatchTouchEvent passes it to super.
        if (getDrawable() == null ||
                (getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap() == null)) {
            return false;
        }

        // Touches during a bounce are swallowed. Setting longPressConsumed keeps swallowing the
        // rest of this gesture in dispatchTouchEvent.
        if (getAnimation() != null) {
            longPressConsumed = true;
            return true;
        }
        ScaleType scaleType = getScaleType();
        // The first handled touch saves the fitted matrix as the base for later bounces.
        if (scaleType != ScaleType.MATRIX) {
            setScaleType(ScaleType.MATRIX);
            baseMatrix = new Matrix(getImageMatrix());
        }

        float x = event.getX();
        float y = event.getY();
        int pointCount = event.getPointerCount();
        workMatrix.set(getImageMatrix());

        float dx = 0;
        float dy = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPoint.set(x, y);
                imageRect.set(getImageRectF());
                touchMode = TOUCH_MODE_DRAG; // assume come into drag mode and test recovery
                scrollDirection = 0;
                downX = x;
                downY = y;
                accumulatedDy = 0.f;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger at least touchSlop from the first starts zooming. The
                // midpoint then stays fixed as the pivot.
                if (event.getPointerCount() == 2) {
                    lastSpacing = spacing(event);
                    if (lastSpacing > touchSlop) {
                        computeMidPoint(midPoint, event);
                        touchMode = TOUCH_MODE_ZOOM;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                animateBounce(true);
                longPressConsumed = true;
                // The rest of the gesture is swallowed, so its up cannot end it.
                touchMode = TOUCH_MODE_NONE;
                parentInterceptDisabled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dx = x - lastPoint.x;
                dy = y - lastPoint.y;
                if (touchMode == TOUCH_MODE_DRAG) {
                    float absDy = Math.abs(dy);
                    accumulatedDy += absDy;
                    // Vertical movement is ignored until total vertical travel reaches three
                    // slops. For example, with a slop of 8 the image stays still vertically until
                    // 24 px of travel.
                    if (accumulatedDy < touchSlop * 3) {
                        dy = 0;
                    }

                    workMatrix.postTranslate(dx, dy);
                } else if (touchMode == TOUCH_MODE_ZOOM) {
                    if (pointCount > 1) {
                        float spacing = spacing(event);
                        if (spacing > touchSlop) {
                            // Scales by the change in finger distance since the last step. For
                            // example, going from 200 to 220 px multiplies the scale by 1.1 around
                            // the fixed midpoint.
                            float scale = spacing / lastSpacing;
                            workMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            lastSpacing = spacing;
                        }
                    }
                }
                // Saved before clamping so the next move measures raw finger travel.
                lastPoint.set(x, y);
                this.setImageMatrix(workMatrix);
                imageRect = getImageRectF();
                if(dx<0){
                    scrollDirection = -1;
                }else if(dx > 0){
                    scrollDirection = 1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateBounce(false);
                touchMode = TOUCH_MODE_NONE;
                break;
        }


        // Clamping runs for every event, including down, so the image never rests off its edges
        // after an event.
        float fixDx = getFixedDx();
        float fixDy = getFixedDy();
        workMatrix.postTranslate(fixDx, fixDy);
        this.setImageMatrix(workMatrix);
        imageRect = getImageRectF();

        if (touchMode == TOUCH_MODE_DRAG) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag starts owned by this view; a later move may hand it back to the
                    // parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A long vertical move keeps the gesture here for good, so a horizontally
                    // scrolling parent does not take it.
                    if (Math.abs(dy) >= touchSlop * 3) {
                        parentInterceptDisabled = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    // Uses the unscaled system slop. Nonzero fixDx means clamping pushed the image
                    // back at an edge. Combined with the last direction, that lets the parent
                    // intercept unless a vertical drag or zoom already claimed the gesture. With
                    // no clamping, this view keeps the gesture.
                    if (Math.abs(dx) >= ViewConfiguration.getTouchSlop()) {
                        if (fixDx > 0) {
                            if (!parentInterceptDisabled && scrollDirection==-1) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                        } else if (fixDx < 0) {
                            if (!parentInterceptDisabled && scrollDirection==1) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                        } else {
                            parentInterceptDisabled = true;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 没有放大缩小，并且是点击的话，需要释放事件给parent
                    if (Math.abs(downX - x) < touchSlop && Math.abs(downY - y) < touchSlop && System.currentTimeMillis() - downTime < ViewConfiguration.getTapTimeout()) {
                        return false;
                    }
                    parentInterceptDisabled = false;
                    break;
            }
        } else if (touchMode == TOUCH_MODE_ZOOM) {
            // While zooming, the parent may not intercept.
            parentInterceptDisabled = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (touchMode == TOUCH_MODE_NONE) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 没有放大缩小，并且是点击的话，需要释放事件给parent
                    if (Math.abs(downX - x) < touchSlop && Math.abs(downY - y) < touchSlop && System.currentTimeMillis() - downTime < ViewConfiguration.getTapTimeout()) {
                        // The base view never saw the down, so its up clicks nothing: a tap clicks here.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                        return false;
                    }
                    parentInterceptDisabled = false;
                    break;
            }
        }

        return true;
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        // Always uses pointer indexes 0 and 1, so it needs at least two pointers in the event.
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void animateBounce(final boolean toEdge) {
        // A new bounce replaces any one still running.
        Animation animation = this.getAnimation();
        if (animation != null) {
            animation.cancel();
        }

        final Matrix curMatrix = new Matrix(workMatrix);
        final float[] values = new float[9];
        curMatrix.getValues(values);

        float scale = values[0];

        float[] baseValues = new float[9];
        baseMatrix.getValues(baseValues);

        float baseScale = baseValues[0];

        // Returns with no animation when the base scale is 0 or the zoom is at least 1.1 times
        // base.
        if (baseScale == 0 || !(scale / baseScale < 1.1)) {
            return;
        }

        // Deltas that ease scale and one axis of translation back to the base matrix.
        final float scaleDelta = baseValues[0] - scale;
        final float dx = baseValues[2] - values[2];
        final float dy = baseValues[5] - values[5];

        // For a tall cropped image, x returns to the base translation and y moves by the computed
        // offset. The else branch swaps the roles of the axes.
        if (imageLarger && !fillHeight) {
            // 放大两边对齐，Y边界补位
            final PointF anchor = new PointF(midPoint.x, midPoint.y);
            Animation anim = new Animation() {
                float offset;

                @Override
                public void initialize(int width, int height, int parentWidth, int parentHeight) {
                    super.initialize(width, height, parentWidth, parentHeight);
                    if (toEdge) {
                        try {
                            float k = (anchor.y - values[5]) / (anchor.x - values[2]);
                            offset = -values[2] * k;

                            float top = -values[5];
                            float bottom = -(values[5] + getDrawable().getBounds().height() * baseScale - (getHeight() - getPaddingTop() - getPaddingBottom()));
                            // Limits the offset so the image top does not pass 0 and the bottom
                            // stays within the view at base scale. Example: ty -50, height 2000 at
                            // base 0.5 = 1000, view 800 gives top 50 and bottom -150, so the
                            // offset falls in [-150, 50].
                            offset = Math.min(top, Math.max(offset, bottom));
                        } catch (Exception e) {
                            // Used if reading the drawable bounds throws; it only moves the image
                            // down, enough to bring its top back to 0.
                            offset = Math.min(0, -imageRect.top);
                        }
                    } else {
                        // A full release clamps the y axis to the view edges as getFixedDy
                        // computes them at start.
                        offset = getFixedDy();
                    }
                }

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {

                    // Each frame builds a new scale-and-translate matrix from the snapshot values.
                    // The interpolator only shapes the time value, and the frames last 200 ms.
                    float newScale = scale + scaleDelta * interpolatedTime;

                    float a[] = new float[9];
                    a[0] = newScale;
                    a[1] = 0;
                    a[2] = values[2] + dx * interpolatedTime;
                    a[3] = 0;
                    a[4] = newScale;
                    a[5] = values[5] + offset * interpolatedTime;
                    a[6] = 0;
                    a[7] = 0;
                    a[8] = 1;

                    Matrix matrix = new Matrix();
                    matrix.setValues(a);

                    setImageMatrix(matrix);
                }
            };
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(200);
            this.startAnimation(anim);
        } else { // 上下边界对齐，放大X边界补位
            final PointF anchor = new PointF(midPoint.x, midPoint.y);
            Animation anim = new Animation() {
                float offset;

                @Override
                public void initialize(int width, int height, int parentWidth, int parentHeight) {
                    super.initialize(width, height, parentWidth, parentHeight);
                    if (toEdge) {
                        try {
                            float k = (anchor.x - values[2]) / (anchor.y - values[5]);
                            offset = -values[5] * k;

                            float left = -values[2];
                            float right = -(values[2] + getDrawable().getBounds().width() * baseScale - (getWidth() - getPaddingLeft() - getPaddingRight()));


                            // Limits the horizontal offset between the left edge at 0 and the
                            // right edge at the view width at base scale, mirroring the vertical
                            // case.
                            offset = Math.min(left, Math.max(offset, right));
                        } catch (Exception e) {
                            offset = Math.min(0, -imageRect.left);
                        }
                    } else {
                        // A full release clamps the x axis to the view edges.
                        offset = getFixedDx();
                    }
                }

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {

                    float newScale = scale + scaleDelta * interpolatedTime;
                    float a[] = new float[9];
                    a[0] = newScale;
                    a[1] = 0;
                    a[2] = values[2] + offset * interpolatedTime;
                    a[3] = 0;
                    a[4] = newScale;
                    a[5] = values[5] + dy * interpolatedTime;
                    a[6] = 0;
                    a[7] = 0;
                    a[8] = 1;
                    Matrix matrix = new Matrix();
                    matrix.setValues(a);
                    setImageMatrix(matrix);
                }
            };

            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(200);
            this.startAnimation(anim);
        }
    }
}
