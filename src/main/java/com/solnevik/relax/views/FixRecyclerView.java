/*
 * Adds scroll-to-position calls that place an item's top at a pixel offset, and lets the list swap
 * itself with an empty view as the adapter changes. A scroll first goes to the position, then a
 * posted task measures where the item landed and scrolls by the difference. setAdapter registers
 * one observer that sends every change event to a single check of the item count.
 */
package com.solnevik.relax.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixRecyclerView extends RecyclerView {

    public FixRecyclerView(Context context) {
        super(context);
    }

    public FixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /**
     * Does nothing if the item is already laid out with its top exactly at offset. Otherwise super
     * brings the item on screen, and the posted task runs after layout and scrolls by top -
     * offset: a top of 120 with offset 20 gives scrollBy(0, 100), which lifts the item to 20. If
     * the item is still not laid out then, no correction is made.
     */
    public void scrollToPositionWithOffset(final int position, final int offset) {
        final ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            final int top = viewHolder.itemView.getTop();
            if (top - offset == 0) {
                return;
            }
        }
        // Must call super, because scrollToPosition is overridden to route back here and would
        // recurse.
        super.scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                // 布局完成后校正到目标偏移
                final ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
                if (viewHolder == null) {
                    return;
                }
                int top = viewHolder.itemView.getTop();
                final int dy = top - offset;
                if (dy != 0) {
                    scrollBy(0, dy);
                }

            }
        });
    }

    @Override
    public void smoothScrollToPosition(int position) {
        smoothScrollToPositionWithOffset(position, 0);
    }

    /**
     * Works like scrollToPositionWithOffset but animated. The correction is queued right after the
     * smooth scroll starts, so it measures the item's top at that moment.
     */
    public void smoothScrollToPositionWithOffset(final int position, final int offset) {
        final ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            final int top = viewHolder.itemView.getTop();
            if (top - offset == 0) {
                return;
            }
        }
        super.smoothScrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                // 布局完成后校正到目标偏移
                final ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
                if (viewHolder == null) {
                    return;
                }
                int top = viewHolder.itemView.getTop();
                final int dy = top - offset;
                if (dy != 0) {
                    smoothScrollBy(0, dy);
                }
            }
        });
    }

    /**
     * Sends every insert, remove, move or change event to onChanged. A count of zero shows the
     * empty view and hides this list; any other count does the reverse. Without an empty view it
     * does nothing.
     */
    private AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            if (emptyView == null) {
                return;
            }
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(VISIBLE);
                FixRecyclerView.this.setVisibility(GONE);
            } else {
                emptyView.setVisibility(GONE);
                FixRecyclerView.this.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };
    private View emptyView;

    /**
     * Adds the empty view to the root of this view's hierarchy; addView throws
     * IllegalStateException if emptyView already has a parent. Visibility is first set at the next
     * adapter event or setAdapter call.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        ViewGroup rootView = (ViewGroup) getRootView();
        rootView.addView(emptyView);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The replaced adapter stops calling back, so it no longer holds on to this view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
            // Registering reports nothing on its own, so visibility is synced at once to the new
            // adapter's count.
            adapterDataObserver.onChanged();
        }
    }
}
