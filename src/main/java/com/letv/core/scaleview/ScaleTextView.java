/*
 * A text view that rescales its text size and extra line spacing to the screen through ScaleHelper
 * when constructed, and scales every later text size too. On focus it left-aligns overflowing
 * text; when it loses focus it centers the text.
 */
package com.letv.core.scaleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.letv.core.utils.FontUtils;

public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        super(context);

        init(context, null);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
        // getTextSize returns pixels, so this rescales the inflated size once; any size later
        // passed to setTextSize is scaled again.
        setTextSize(getTextSize());
        // The line spacing getters exist from API 16 only, so on older versions the inflated
        // spacing stays unscaled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            float lineSpacingExtra = getLineSpacingExtra();
            float lineSpacingXml = ScaleHelper.getInstance().scaleHeight(
                    (int) lineSpacingExtra);
            float lineSpacingMultiplier = getLineSpacingMultiplier();
            setLineSpacing(lineSpacingXml, lineSpacingMultiplier);
        }
    }

    public boolean isTextOverflow() {
        float textWidth = Layout.getDesiredWidth(getText(), getPaint());
        // Compares the full text's unwrapped width with the measured width. The measured width is
        // 0 before the first measure, so then any text with width counts as overflowing.
        return (textWidth > getMeasuredWidth());
    }

    public void setFont(final String path) {
        Typeface typeface = TextUtils.isEmpty(path) ? null : FontUtils.getFont(path);
        setTypeface(typeface);
    }
    
    public void setGravityOnFocusChange(boolean hasFocus) {
        int gravity = Gravity.CENTER;
        if (hasFocus) {
            // A focused view whose text fits keeps its current gravity rather than being changed.
            if (!isTextOverflow()) {
                return;
            }
            gravity = Gravity.LEFT;
        }
        setGravity(gravity);
    }

    /**
     * Text sizes are always taken as pixels and scaled to the current screen.
     */
    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        try {
            // Scaled whatever the unit and rounded down to whole pixels; if scaling fails, the
            // unscaled size is used.
            size = ScaleHelper.getInstance().scaleValue(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}
