/*
 * Base list adapter that recycles views through a ViewHolder stored as a view tag; subclasses only
 * create and bind holders. getView delegates to getItemView, which reuses the holder found on the
 * recycled view or builds a new one, optionally wrapped in an ItemDecorView, and then binds it.
 * Click and long-click listeners are attached to the returned view on each call and capture the
 * current position.
 */
package com.talrizo.core.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.res.ViewIds;

import com.talrizo.core.ui.ItemClickListener;
import com.talrizo.core.ui.ItemLongClickListener;
import com.talrizo.core.ui.listview.overscroll.PullToRefreshImpl;

public abstract class ViewHolderAdapter<T extends ViewHolder> extends BaseAdapter implements PullToRefreshImpl.DragSortListener {
    /**
     * When true, returned views are ItemDecorView wrappers; a holder is reused only if its form
     * matches this flag, so changing the flag forces fresh holders.
     */
    boolean useDecorView = false;

    ItemClickListener clickListener;
    ItemLongClickListener longClickListener;

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an item's id changes when items shift.
        return position;
    }

    public final View getItemView(final int position, View convertView, ViewGroup parent, boolean isCell) {
        ViewHolder vh = null;
        if (useDecorView) {
            if (convertView != null) {
                vh = (ViewHolder) convertView.getTag(ViewIds.tag_view_holder_adapter);
            }

            // A holder without a decorView was built in plain mode and cannot be returned here, so
            // a new wrapped holder is created instead.
            if (vh==null || vh.decorView==null) {
                vh = onCreateViewHolder(parent, getItemViewType(position));
                // Lets the item view show the pressed and focused state of its wrapper, which is
                // the view that receives clicks.
                vh.itemView.setDuplicateParentStateEnabled(true);

                ItemDecorView decorView = new ItemDecorView(parent.getContext());
                decorView.addView(vh.itemView);

                vh.decorView = decorView;

                // The tag goes on the wrapper because the wrapper is the returned view and later
                // comes back as convertView.
                vh.decorView.setTag(ViewIds.tag_view_holder_adapter, vh);
            }

            vh.selected = isCell;

            onBindViewHolder((T) vh, position);
            return vh.decorView;

        } else {
            if (convertView != null) {
                vh = (ViewHolder) convertView.getTag(ViewIds.tag_view_holder_adapter);
            }

            // A holder that has a decorView belongs to decor mode, so plain mode builds a new one
            // instead.
            if (vh==null || vh.decorView!=null) {
                vh = onCreateViewHolder(parent, getItemViewType(position));
                vh.itemView.setTag(ViewIds.tag_view_holder_adapter, vh);
            }

            vh.selected = isCell;

            onBindViewHolder((T) vh, position);
            return vh.itemView;
        }
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // getView always passes isCell false, so vh.selected is false for views bound through it.
        final View itemView = getItemView(position, convertView, parent, false);

        if (clickListener!=null) {
            // A new listener is set on every bind, so a recycled view reports its current position
            // rather than the one it was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(position, getItem(position), itemView);
                }
            });
        }
        if (longClickListener!=null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return longClickListener.onItemLongClick(position, getItem(position), itemView);
                }
            });
        }

        return itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any exception from notifying observers is swallowed, so callers never see a failure from
        // this call.
        try {
            super.notifyDataSetChanged();
        } catch (Throwable e) {
        }
    }

    public abstract void onBindViewHolder(T vh, int position);
    public abstract T onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onItemMoved(int srcIndex, int destIndex) {
    }

    @Override
    public void onDragStop() {
    }
}
