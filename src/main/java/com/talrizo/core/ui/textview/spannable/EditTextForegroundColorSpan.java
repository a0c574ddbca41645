/*
 * Foreground color span that can carry any tag object through getTag and setTag alongside its
 * color.
 */
package com.talrizo.core.ui.textview.spannable;

import android.text.style.ForegroundColorSpan;

public class EditTextForegroundColorSpan extends ForegroundColorSpan {
    Object tag;

    public EditTextForegroundColorSpan(String data, int color) {
        super(color);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
