package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Wrapper that the list puts around an item view (DecorViewHolder) or around its header and
 * footer containers (HeaderFooterAdapter), so that they take RelativeLayout params.
 */
public class DecorView extends RelativeLayout {
    /**
     * With only this constructor, the view cannot be inflated from XML.
     */
    public DecorView(Context context) {
        super(context);
    }
}
