package com.talrizo.core.ui.gridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HorizontalGridViewTest {

    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            // Items have to be focusable, or the grid has no child to hand the focus to when it is
            // asked for it.
            v.setFocusable(true);
            // Five items of 100 px take 500 of the grid's 1000 px, so all of them, including
            // position 3, are laid out as children.
            v.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            return new RecyclerView.ViewHolder(v) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }

    @Test
    public void focusSelectsTheItemAndComesBackToTheSelectedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalGridView grid = new HorizontalGridView(activity);
        grid.setAdapter(new Items());
        activity.setContentView(grid, new ViewGroup.LayoutParams(1000, 200));
        // This runs the pending layout, so the children exist before any focus is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> selected = new ArrayList<>();
        // The listener is set after layout, so it records only the selections made by focus. At
        // this point nothing is selected yet.
        grid.setOnChildSelectedListener((parent, view, position, id) -> selected.add(position));
        assertEquals(RecyclerView.NO_POSITION, grid.getSelectedPosition());

        // When nothing is selected, the first focus selects position 0 and reports it once.
        assertTrue(grid.requestFocus());
        assertEquals(List.of(0), selected);

        grid.setSelectedPosition(3);
        // The scroll and the focus move to position 3 are posted, so the looper is run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getSelectedPosition());
        assertEquals("item 3", ((TextView) grid.findFocus()).getText().toString());
        assertEquals(List.of(0, 3), selected);

        // When the focus leaves and comes back, it returns to the selected item, not to the first
        // one.
        grid.clearFocus();
        assertTrue(grid.requestFocus());
        assertEquals("item 3", ((TextView) grid.findFocus()).getText().toString());
    }
}
