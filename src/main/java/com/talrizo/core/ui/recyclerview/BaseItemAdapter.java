/*
 * Abstract RecyclerView adapter base that takes its item count from the subclass's getCount and
 * offers empty hooks for count and data change notices. Any thread can request a full rebind
 * through refresh.
 */
package com.talrizo.core.ui.recyclerview;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.concurrent.MainThread;
import com.talrizo.core.ui.AdapterHost;
import com.talrizo.core.ui.PageLoader;

public abstract class BaseItemAdapter<T extends ViewHolder> extends androidx.recyclerview.widget.RecyclerView.Adapter<T> implements RecyclerViewImpl.OnDataChangedListener {
    boolean dirty = false;

    protected AdapterHost host;
    protected PageLoader pageLoader;

    protected void onUpdate() {

    }

    /**
     * Final, so subclasses can set the count only by implementing getCount.
     */
    @Override
    public final int getItemCount() {
        return getCount();
    }

    public abstract int getCount();

    public abstract Object getItem(int index);

    @Override
    public void onCountChanged(int previousCount, int count) {

    }

    /**
     * Empty by default, like onCountChanged and onUpdate; subclasses override only the hooks they
     * need.
     */
    @Override
    public void onDataChanged() {
    }

    public void refresh() {
        // notifyDataSetChanged is handed to the main thread instead of being called directly,
        // so refresh can be called from any thread.
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

}
