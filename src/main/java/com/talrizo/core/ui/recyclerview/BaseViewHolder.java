package com.talrizo.core.ui.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one list item whose view is inflated from a layout into the list that shows it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        // Passing the parent gives the layout its params, and false leaves attaching the view to
        // RecyclerView.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the call
     * site.
     */
    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }
}
