package com.talrizo.core.ui.gridview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row (or several rows) of items that scrolls sideways and is steered with the remote: the item
 * that holds focus is the selected one, the listener hears of each change, and focus that comes
 * into the grid goes to the selected item.
 */
public class HorizontalGridView extends RecyclerView {
    private int selectedPosition = NO_POSITION;
    private OnChildSelectedListener childSelectedListener;
    private OnScrollListener scrollListener;

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One row by default; setNumRows replaces the whole layout manager.
        setNumRows(1);
        // Children may take focus before the grid itself, so focus lands on an item.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setNumRows(int numRows) {
        // Values below 1, e.g. 0, become one row.
        setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, numRows), HORIZONTAL, false));
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        this.childSelectedListener = listener;
    }

    /** Replaces the scroll listener that an earlier call set. */
    public void setOnScrollListener(OnScrollListener listener) {
        // Removing the old listener first means repeated calls never leave two listeners attached.
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
        }
        scrollListener = listener;
        if (listener != null) {
            addOnScrollListener(listener);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects the item and brings it into view; it takes focus when the grid has it, and the
     * selection then follows the focus.
     */
    public void setSelectedPosition(final int position) {
        // When the grid has focus, requestChildFocus updates the selection once the item takes
        // focus.
        if (!hasFocus()) {
            selectedPosition = position;
        }
        scrollToPosition(position);
        // This is posted so the holder exists after the layout that scrollToPosition triggers; if
        // the item still isn't laid out, nothing happens and the listener isn't told.
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder == null) {
                    return;
                }
                if (hasFocus()) {
                    holder.itemView.requestFocus();
                } else {
                    dispatchSelected(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        // Focus moving within the same item, or landing on a view that is no longer bound, is not
        // a new selection.
        if (position != NO_POSITION && position != selectedPosition) {
            selectedPosition = position;
            dispatchSelected(child, position);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Falls back to the default search when nothing is selected, or when the selected item is
        // off screen or refuses focus.
        ViewHolder holder = selectedPosition != NO_POSITION ? findViewHolderForAdapterPosition(selectedPosition) : null;
        if (holder != null && holder.itemView.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    private void dispatchSelected(View child, int position) {
        if (childSelectedListener != null) {
            Adapter adapter = getAdapter();
            long id = adapter != null && adapter.hasStableIds() ? adapter.getItemId(position) : NO_ID;
            childSelectedListener.onChildSelected(this, child, position, id);
        }
    }
}
