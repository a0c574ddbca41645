package com.talrizo.core.ui.recyclerview;

import android.content.Context;

/**
 * The stretchable part of the list's footer, which grows while the content is pushed past its
 * end; it measures like the header's BottomContentLayout.
 */
public class TopContentLayout extends BottomContentLayout {
    /**
     * Measures exactly like BottomContentLayout; only the type differs.
     */
    public TopContentLayout(Context context) {
        super(context);
    }
}
