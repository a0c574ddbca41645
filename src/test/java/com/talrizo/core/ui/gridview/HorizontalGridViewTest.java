/*
 * Checks focus and touch rules of the grid and photo views inside plain Robolectric activities.
 * The first test gives the grid a five-item adapter of focusable 100x100 text views, then follows
 * the selected position through first focus, setSelectedPosition and a focus round trip. The
 * second puts a photo view inside a parent that records requestDisallowInterceptTouchEvent. It
 * builds multi-pointer events with touch and checks the last request the parent gets after a pinch
 * and a drag.
 */
package com.talrizo.core.ui.gridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrizo.core.ui.imageview.PhotoImageView;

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

    /**
     * Five focusable fixed-size items labelled by position, so the focused item can be found by
     * its text.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            v.setFocusable(true);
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
        // 1000x200 leaves room for all five 100-wide items in a row; idling the looper then lays
        // them out.
        activity.setContentView(grid, new ViewGroup.LayoutParams(1000, 200));
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> selected = new ArrayList<>();
        // Set after layout, so only selections from here on are recorded.
        grid.setOnChildSelectedListener((parent, view, position, id) -> selected.add(position));
        // Nothing is selected before the grid first takes focus.
        assertEquals(RecyclerView.NO_POSITION, grid.getSelectedPosition());

        // Taking focus selects item 0 and reports it once.
        assertTrue(grid.requestFocus());
        assertEquals(List.of(0), selected);

        // Selecting 3 moves focus to item 3 and reports it, giving [0, 3].
        grid.setSelectedPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getSelectedPosition());
        assertEquals("item 3", ((TextView) grid.findFocus()).getText().toString());
        assertEquals(List.of(0, 3), selected);

        // After losing focus, the grid gives it back to the selected item 3 rather than item 0.
        grid.clearFocus();
        assertTrue(grid.requestFocus());
        assertEquals("item 3", ((TextView) grid.findFocus()).getText().toString());
    }

    /**
     * One event with a pointer per x value, ids 0 up in order, all at y 200; e.g. touch(MOVE, 175,
     * 325) puts pointer 0 at 175 and pointer 1 at 325.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Down and event times are 0 and pressure and size 1; the test uses only the action and
        // coordinates.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoAtItsEdgeLetsTheParentTakeTheSwipeAfterAPinch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] disallowed = new boolean[1];
        FrameLayout pager = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
            }
        };
        PhotoImageView photo = new PhotoImageView(activity);
        pager.addView(photo, new ViewGroup.LayoutParams(400, 400));
        activity.setContentView(pager, new ViewGroup.LayoutParams(400, 400));
        // The 800x400 bitmap is twice as wide as the 400x400 view.
        photo.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();

        // A pinch: a second pointer goes down at 300, the shift marking pointer index 1, both move
        // 25 px apart (200 to 175, 300 to 325), then both lift.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 175, 325));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 175, 325));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 175));

        // A new one-finger drag of 200 px to the right; the last disallow request must be false,
        // so the parent may take the swipe.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
        assertFalse(disallowed[0]);
    }
}
