package com.talrizo.core.ui;

import android.view.View;

/**
 * Click on one item of a ViewHolderAdapter list.
 */
public interface ItemClickListener {
    /**
     * item is an untyped Object; implementations cast it to the adapter's item type.
     */
    void onItemClick(int position, Object item, View itemView);
}
