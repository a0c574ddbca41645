package com.talrizo.core.ui.recyclerview;

import android.view.ViewGroup;

/**
 * An adapter whose items are grouped in sections; RecyclerViewPinnerHeader pins the header of the
 * section at the top of the list.
 */
public interface SectionedAdapter {
    int getItemCount();

    /** Position of the header of the section that holds the item at the given position. */
    int getHeaderPosition(int itemPosition);

    /**
     * The view type for the header at headerPosition, which is passed to onCreateHeaderViewHolder.
     */
    int getHeaderViewType(int headerPosition);

    BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * pinned is true when the header is drawn as the fixed one at the top of the list.
     */
    void onBindHeaderViewHolder(BaseViewHolder holder, int headerPosition, boolean pinned);
}
