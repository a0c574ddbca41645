/*
 * A button whose text size is rescaled to the screen by ScaleHelper. Every setTextSize call is
 * routed through scaleValue, and each constructor passes the inflated size back through that path
 * once.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.letv.core.utils.FontUtils;

public class ScaleButton extends Button {

    public ScaleButton(Context context) {
        super(context);
        // getTextSize returns pixels, so passing it back scales the inflated size. Calling
        // setTextSize with a size that is already scaled scales it again.
        setTextSize(getTextSize());
        init(context, null);
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(getTextSize());
        init(context, attrs);
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(getTextSize());
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // do nothing
    }

    public void setFont(final String path) {
        Typeface typeface = TextUtils.isEmpty(path) ? null : FontUtils.getFont(path);
        setTypeface(typeface);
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
            // unscaled size is kept.
            size = ScaleHelper.getInstance().scaleValue(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}
