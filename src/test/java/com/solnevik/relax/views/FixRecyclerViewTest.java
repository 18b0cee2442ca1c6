/*
 * Tests FixRecyclerView inside a plain activity. The constructor puts the list in a FrameLayout
 * with a vertical LinearLayoutManager. Rows supplies blank 100 px rows, and top() idles a second
 * so that scrolls and smooth scrolls settle before it reads an item's top. One test checks that
 * each scroll call brings the item's top to the given offset, or to 0. The other checks that the
 * empty view and the list swap visibility as the adapter's count goes to and from zero, and that a
 * replaced adapter loses its observers.
 */
package com.solnevik.relax.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnevik.relax.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixRecyclerViewTest {

    /** Rows of 100 px. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Mutable so a test can change it; getItemCount reads it, so it must be set before the
         * matching notify call.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets its own activity, root and list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    private final FixRecyclerView list = new FixRecyclerView(activity);

    public FixRecyclerViewTest() {
        // A vertical layout manager; without one the list lays out nothing and the scroll calls
        // have nothing to act on.
        list.setLayoutManager(new LinearLayoutManager(activity));
        root.addView(list);
        activity.setContentView(root);
    }

    private int top(int position) {
        Host.idle(1000);
        // Throws a NullPointerException if the item is not laid out after the idle, so a scroll
        // that misses its target fails here.
        return list.findViewHolderForAdapterPosition(position).itemView.getTop();
    }

    @Test
    public void scrollsBringTheItemsTopToTheOffset() {
        list.setAdapter(new Rows(50));
        Host.idle(10);
        // Item 10 with offset 30: its top must sit 30 px below the list's top.
        list.scrollToPositionWithOffset(10, 30);
        assertEquals(30, top(10));
        list.smoothScrollToPositionWithOffset(12, 50);
        assertEquals(50, top(12));
        // Plain scroll calls keep offset 0, so the item ends flush with the top.
        list.scrollToPosition(40);
        assertEquals(0, top(40));
        list.smoothScrollToPosition(42);
        assertEquals(0, top(42));
    }

    @Test
    public void emptyViewShowsWhileTheAdapterIsEmptyAndTheListOtherwise() {
        View empty = new View(activity);
        list.setEmptyView(empty);
        Rows rows = new Rows(0);
        list.setAdapter(rows);
        // Visibility is set as the adapter is attached, with no idle needed, while the adapter has
        // zero items.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        rows.count = 3;
        // The count changes first, so the observer sees 3 items when the insert is reported.
        rows.notifyItemRangeInserted(0, 3);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        rows.count = 0;
        rows.notifyItemRangeRemoved(0, 3);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // A replaced adapter is let go, and null clears the list.
        list.setAdapter(new Rows(2));
        // The list no longer observes the old adapter once a new one is set.
        assertFalse(rows.hasObservers());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Null is accepted and leaves the list without an adapter.
        list.setAdapter(null);
        assertNull(list.getAdapter());
    }
}
