/*
 * Wraps a caller's RecyclerView adapter so that the list always has two extra rows. Position 0
 * holds the header container and the last position the footer container, each inside a DecorView,
 * with the caller's items shifted by one between them. View types and binding of the inner rows go
 * to the wrapped adapter at position minus one. Header and footer rows are never bound, since
 * their containers carry their own children.
 */
package com.talrizo.core.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The adapter that RecyclerViewImpl sets on itself: position 0 shows the header container, the
 * last position the footer container, and the positions between them the caller's adapter.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The wrapped adapter must not use these two values as view types, or its rows would be built
     * as header or footer.
     */
    static final int TYPE_HEADER = Integer.MIN_VALUE;
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    final RecyclerView.Adapter<BaseViewHolder> wrappedAdapter;
    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    private final boolean horizontal;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter, LinearLayout headerContainer, LinearLayout footerContainer, boolean horizontal) {
        this.wrappedAdapter = adapter;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.horizontal = horizontal;
    }

    /** Raw, as the caller's holders need not be BaseViewHolders. */
    private RecyclerView.Adapter inner() {
        return wrappedAdapter;
    }

    private int getWrappedCount() {
        return wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        // Header and footer are always counted, even with no wrapped adapter: a null adapter gives
        // 2, and an adapter with 5 items gives 7 (header at 0, items 1 to 5, footer at 6).
        return getWrappedCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // With a null wrapped adapter this line is not reached, since the count is then 2 and both
        // positions are header or footer.
        return wrappedAdapter.getItemViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View container = viewType == TYPE_HEADER ? headerContainer : footerContainer;
            // A view can have only one parent, so when a new holder is created for the header or
            // footer, the container is first detached from its old DecorView; otherwise addView
            // would throw IllegalStateException.
            ViewParent oldParent = container.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(container);
            }
            DecorView decorView = new DecorView(parent.getContext());
            // The container wraps its content along the scroll axis and fills the cross axis, so
            // the row grows with what the header or footer holds.
            decorView.addView(container, horizontal
                    ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The DecorView gets the same sizing as a RecyclerView child.
            decorView.setLayoutParams(horizontal
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(decorView);
        }
        return inner().onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            // Shifts back to the caller's numbering, e.g. list position 3 binds item 2.
            inner().onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            // Same shift for partial rebinds that carry payloads.
            inner().onBindViewHolder(holder, position - 1, payloads);
        }
    }
}
