package com.talrizo.core.ui;

import android.view.View;

/**
 * Long click on one item of a ViewHolderAdapter list; returns whether it was consumed.
 */
public interface ItemLongClickListener {
    /**
     * item is an untyped Object, as in ItemClickListener.
     */
    boolean onItemLongClick(int position, Object item, View itemView);
}
