package com.talrizo.core.ui.gridview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Told when the selected (focused) item of a HorizontalGridView changes.
 */
public interface OnChildSelectedListener {
    /**
     * id is RecyclerView.NO_ID unless the adapter has stable ids.
     */
    void onChildSelected(ViewGroup parent, View view, int position, long id);
}
