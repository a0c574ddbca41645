/*
 * Abstract base for a sectioned RecyclerView adapter. It keeps the section objects, a per-section
 * item count keyed by section index, a set of expanded section indices and a selected index, and
 * leaves header creation and binding to subclasses.
 */
package com.talrizo.core.ui.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RecyclerView支持分组的Adapter
 */

public abstract class ViewHolderSectionAdapter<T, Header extends ViewHolder, Item extends ViewHolder> extends BaseItemAdapter {
    final int color = 0xFF000000;
    List<T> sections = new ArrayList<>();

    private int selectedIndex = 0;

    private Map<Integer, SectionInfo> sectionInfos = new HashMap<>();

    private Set<Integer> expandedSections = new HashSet<>();

    public int getSpanSize(int position) {
        return 1;
    }

    public int getSectionSize(int section) {
        // Needs a SectionInfo entry for the section; with none, reading itemCount from the null
        // entry throws NullPointerException.
        return sectionInfos.get(section).itemCount;
    }


    public abstract Header createHeader(ViewGroup parent, int viewType);

    public abstract void bindHeader(Header viewHolder, int section, boolean expand);

    static class SectionInfo {
        int itemCount;
    }
}
