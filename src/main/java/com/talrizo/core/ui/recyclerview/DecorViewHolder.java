/*
 * Wraps an existing view holder by moving its item view into a new DecorView, which becomes this
 * holder's own item view, while keeping the wrapped holder. The horizontal flag decides which size
 * of the original view is kept and which one fills the DecorView.
 */
package com.talrizo.core.ui.recyclerview;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * recycle view holder修饰类
 */

public class DecorViewHolder<T extends ViewHolder> extends ViewHolder {
    T wrapped;
    boolean horizontal;
    DecorView decorView;

    public DecorViewHolder(T viewHolder, boolean horizontal) {
        super(createDecorView(viewHolder.itemView, horizontal));
        this.wrapped = viewHolder;
        decorView = (DecorView) this.itemView;
        this.horizontal = horizontal;
    }

    /**
     * The view must not already have a parent, because addView rejects such a child. A view
     * without layout params keeps WRAP_CONTENT. For example, a horizontal item 200 px wide keeps
     * width 200 and gets MATCH_PARENT height.
     */
    private static DecorView createDecorView(View view, boolean horizontal) {
        DecorView decorView = new DecorView(view.getContext());
        if (horizontal) {
            int width = view.getLayoutParams() != null ? view.getLayoutParams().width : RelativeLayout.LayoutParams.WRAP_CONTENT;
            decorView.addView(view, new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            int height = view.getLayoutParams() != null ? view.getLayoutParams().height : RelativeLayout.LayoutParams.WRAP_CONTENT;
            decorView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }
        return decorView;
    }
}
