/*
 * Checks that the library's RecyclerView, given a BaseItemAdapter, lays out one row per item
 * between a header and a footer. It also checks that the adapter's refresh shows items added to
 * its list afterwards. Names supplies rows from a plain string list, and shownTexts reads back
 * what the laid-out rows display.
 */
package com.talrizo.core.ui.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecyclerViewTest {

    static class Names extends BaseItemAdapter<BaseViewHolder> {
        final List<String> names = new ArrayList<>();

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int index) {
            return names.get(index);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the change_server_item layout, whose view under ViewIds.text holds the
            // name.
            return new BaseViewHolder(parent, LayoutIds.change_server_item);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ((TextView) holder.findView(ViewIds.text)).setText(names.get(position));
        }
    }

    /**
     * Children without a TextView under ViewIds.text are skipped. With a header and a footer
     * present, the expected lists hold only item names, so those rows add nothing.
     */
    private static List<String> shownTexts(ViewGroup list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(ViewIds.text);
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void listShowsTheAdapterItemsBetweenHeaderAndFooterAndRefreshes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // A fixed 800 by 1200 size gives the list room to lay out every row, so all of them are
        // children to read.
        activity.setContentView(list, new ViewGroup.LayoutParams(800, 1200));

        Names adapter = new Names();
        adapter.names.add("local");
        adapter.names.add("test");
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // Four is the two names plus one header row and one footer row.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(List.of("local", "test"), shownTexts(list));

        adapter.names.add("staging");
        adapter.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("local", "test", "staging"), shownTexts(list));
    }
}
