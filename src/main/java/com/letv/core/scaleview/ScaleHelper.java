/*
 * Scales layout dimensions designed for a 1920x1080 screen at density 1.5 to the actual display. A
 * single instance, created on first use, reads the display metrics once into static fields: the
 * device density, the long side, and the short side (set to 720 when it lies between 672 and 720).
 * Each value is first adjusted for density, then multiplied by the long-side ratio for widths or
 * the short-side ratio for heights. The scaling layouts call scaleChildren after inflation, which
 * handles sizes, margins, padding and minimum sizes of direct children; text views call
 * scaleValue.
 */
package com.letv.core.scaleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.letv.core.utils.ContextProvider;
import com.letv.core.utils.ReflectionUtils;
import com.letv.core.utils.SystemUtil;

import java.lang.reflect.Field;

public class ScaleHelper {
    private final static float SCREEN_PIXELS_LONG = 1920;
    private final static float SCREEN_PIXELS_SHORT = 1080;
    private final static float BETWEEN_PIXELS = 672; // short sides from BETWEEN_PIXELS to 720 are normalized to 720
    private static ScaleHelper instance;
    /**
     * With these defaults both ratios equal density/1.5, so every axis counts as already scaled
     * until the display is read.
     */
    private static float normalize_pixels_long = SCREEN_PIXELS_LONG;
    private static float normalize_pixels_short = SCREEN_PIXELS_SHORT;
    private static float designDensity = 1.5f;

    private ScaleHelper(Context context) {
        initScreenSize(context);
    }

    public static ScaleHelper getInstance() {
        // Created on first use. The metrics are read only then, so later display changes are not
        // picked up.
        if (instance == null)
            instance = createInstance(ContextProvider.getApplicationContext());
        return instance;
    }

    private static ScaleHelper createInstance(Context context) {
        if (instance == null)
            instance = new ScaleHelper(context);
        return instance;
    }

    private boolean isOldSdk() {
        // API 15 and below lack the public minimum-size getters, so the read methods fall back to
        // reflection there.
        return (SystemUtil.getAndroidSDKVersion() <= 15);
    }

    private boolean isHorizontalScaled() {
        // True when scaling widths would change nothing. densityScale multiplies by 1.5/density
        // and scaleWidth by long/1920, and these cancel exactly when long/1920 equals density/1.5.
        // For example, a 1280-pixel long side at density 1.0 gives 2/3 on both sides.
        return (normalize_pixels_long / SCREEN_PIXELS_LONG == designDensity
                / 1.5f);
    }

    private boolean isVerticalScaled() {
        return (normalize_pixels_short / SCREEN_PIXELS_SHORT == designDensity
                / 1.5f);
    }

    private boolean skipScaling() {
        return isVerticalScaled() && isHorizontalScaled();
    }

    private final int densityScale(float param) {
        // Adds 0.5 before the int cast, which rounds non-negative values to the nearest pixel. At
        // density 1.0, 20 becomes 20 * 1.5 + 0.5 = 30.5, cast to 30.
        return (int) ((param / designDensity) * 1.5f + 0.5f);
    }

    public final int scaleWidth(int param) {
        // On a 1920x1080 display at density 1.0, scaleWidth(20) is 30 * 1920 / 1920 = 30.
        return Math.round(densityScale(param) * normalize_pixels_long
                / SCREEN_PIXELS_LONG);
    }

    public final int scaleHeight(int param) {
        return Math.round(densityScale(param) * normalize_pixels_short
                / SCREEN_PIXELS_SHORT);
    }

    public final int scaleValue(float value) {
        // Negative sizes become 0.
        if (value < 0) {
            return 0;
        }
        if (skipScaling()) {
            return (int) value;
        }
        float horizontal = normalize_pixels_long / SCREEN_PIXELS_LONG;
        float vertical = normalize_pixels_short / SCREEN_PIXELS_SHORT;
        // Uses the axis with the smaller ratio so the value fits both ways, dropping any fraction
        // before scaling. A 1920x1080 display at density 1.0 has equal ratios of 1, so 24 goes
        // through scaleHeight: 36.5 cast to 36.
        if (horizontal >= vertical) {
            return scaleHeight((int) value);
        } else {
            return scaleWidth((int) value);
        }
    }

    public final void scaleView(View v) {
        if (v == null) {
            return;
        }
        if (skipScaling()) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as
            // they are. An axis whose scaling would change nothing is left alone.
            int height = lp.height;
            int width = lp.width;
            // scale vertically
            if (height > 0 && !isVerticalScaled()) {
                lp.height = scaleHeight(height);
            }
            // scale horizontally
            if (width > 0 && !isHorizontalScaled()) {
                lp.width = scaleWidth(width);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                scaleMargins((ViewGroup.MarginLayoutParams) lp);
            }
        }
        // Padding and minimum sizes are scaled even when the view has no layout params.
        scalePadding(v);
    }

    public final void scaleChildren(ViewGroup view) {
        if (view == null) {
            return;
        }
        if (skipScaling()) {
            return;
        }
        // Only direct children are visited. Calling this twice on the same layout scales the
        // children twice.
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            scaleView(child);
        }
    }

    private final int normalizeWidth(int origin) {
        // Short sides from 672 to 720 are treated as 720, so a 1280x672 display scales heights as
        // if it were 1280x720.
        if (origin >= BETWEEN_PIXELS && origin <= 720) {
            return 720;
        }
        return origin;
    }

    private final void initScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        designDensity = metrics.density;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Orientation does not matter: the larger dimension is always compared with 1920 and the
        // smaller with 1080.
        if (width <= height) {
            normalize_pixels_long = height;
            normalize_pixels_short = normalizeWidth(width);
        } else {
            normalize_pixels_long = width;
            normalize_pixels_short = normalizeWidth(height);
        }
    }

    private void scaleMargins(ViewGroup.MarginLayoutParams lp) {
        if (lp == null) {
            return;
        }
        if (skipScaling()) {
            return;
        }
        if (!isHorizontalScaled()) {
            int leftMargin = lp.leftMargin;
            // Every non-zero margin is scaled, negative ones too, while sizes and padding must be
            // positive.
            if (leftMargin != 0) {
                lp.leftMargin = scaleWidth(leftMargin);
            }
            int rightMargin = lp.rightMargin;
            if (rightMargin != 0) {
                lp.rightMargin = scaleWidth(rightMargin);
            }
        }
        if (!isVerticalScaled()) {
            int topMargin = lp.topMargin;
            if (topMargin != 0) {
                lp.topMargin = scaleHeight(topMargin);
            }
            int bottomMargin = lp.bottomMargin;
            if (bottomMargin != 0) {
                lp.bottomMargin = scaleHeight(bottomMargin);
            }
        }
    }

    @SuppressLint("NewApi")
    private Integer readViewMinWidth(View child) {
        // Before API 16 the minimum width is read from the framework field by reflection. If that
        // fails, the current width is used instead.
        if (isOldSdk()) {
            try {
                Field mMinWidthField = View.class
                        .getDeclaredField("mMinWidth");
                return (Integer) ReflectionUtils.getFieldValueSafely(
                        mMinWidthField, child);
            } catch (Exception e) {
                return child.getWidth();
            }
        } else {
            return child.getMinimumWidth();
        }
    }

    @SuppressLint("NewApi")
    private Integer readTextViewMinWidth(TextView tv) {
        if (isOldSdk()) {
            try {
                Field minWidthField = TextView.class
                        .getDeclaredField("mMinWidth");
                return (Integer) ReflectionUtils.getFieldValueSafely(
                        minWidthField, tv);
            } catch (Exception e) {
                return tv.getWidth();
            }
        } else {
            return tv.getMinWidth();
        }
    }

    @SuppressLint("NewApi")
    private Integer readViewMinHeight(View child) {
        if (isOldSdk()) {
            try {
                Field mMinHeightField = View.class
                        .getDeclaredField("mMinHeight");
                return (Integer) ReflectionUtils.getFieldValueSafely(
                        mMinHeightField, child);
            } catch (Exception e) {
                return child.getHeight();
            }
        } else {
            return child.getMinimumHeight();
        }
    }

    @SuppressLint("NewApi")
    private Integer readTextViewMinHeight(TextView tv) {
        if (isOldSdk()) {
            try {
                Field minHeightField = TextView.class
                        .getDeclaredField("mMinimum");
                return (Integer) ReflectionUtils.getFieldValueSafely(
                        minHeightField, tv);
            } catch (Exception e) {
                return tv.getHeight();
            }
        } else {
            return tv.getMinHeight();
        }
    }

    private final void scalePadding(View v) {
        if (v == null) {
            return;
        }
        if (skipScaling()) {
            return;
        }
        int left = v.getPaddingLeft();
        int top = v.getPaddingTop();
        int right = v.getPaddingRight();
        int bottom = v.getPaddingBottom();
        if (!isHorizontalScaled()) {
            if (left > 0) {
                left = scaleWidth(left);
            }
            if (right > 0) {
                right = scaleWidth(right);
            }
            // The view's minimum width and, for a text view, its own minimum width are scaled
            // separately, each only when positive.
            int minWidth = readViewMinWidth(v);
            if (minWidth > 0) {
                v.setMinimumWidth(scaleWidth(minWidth));
            }
            // TEXTVIEW only
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                int minTvWidth = readTextViewMinWidth(tv);
                if (minTvWidth > 0) {
                    tv.setMinWidth(scaleWidth(minTvWidth));
                }
            }
        }
        if (!isVerticalScaled()) {
            if (bottom > 0) {
                bottom = scaleHeight(bottom);
            }
            if (top > 0) {
                top = scaleHeight(top);
            }
            int minHeight = readViewMinHeight(v);
            if (minHeight > 0) {
                v.setMinimumHeight(scaleHeight(minHeight));
            }
            // TEXTVIEW only
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                int minTvHeight = readTextViewMinHeight(tv);
                if (minTvHeight > 0) {
                    tv.setMinHeight(scaleHeight(minTvHeight));
                }
            }
        }
        // Padding is written back in one call, with each side either scaled or unchanged.
        v.setPadding(left, top, right, bottom);
    }
}
