/*
 * A RelativeLayout that ViewHolderAdapter wraps around each item view when decoration is on; all
 * three constructors funnel into init, which adds no child views here.
 */
package com.talrizo.core.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ItemDecorView extends RelativeLayout {
    public ItemDecorView(Context context) {
        super(context);
        init(context, null);
    }

    public ItemDecorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemDecorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Receives attrs as null when called from the one-argument constructor.
     */
    private void init(Context context, AttributeSet attrs) {
        // 在此做附加控件的初始化
    }
}
