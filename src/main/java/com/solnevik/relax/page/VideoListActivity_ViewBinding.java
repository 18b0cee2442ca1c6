/*
 * Binds VideoListActivity's views: it finds the close view and the recycler in the window's decor
 * view, and routes debounced close clicks to onViewClicked(). unbind clears both fields and the
 * click listener, and a second call throws because the target is already null.
 */
package com.solnevik.relax.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.relax.R;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  private View mCloseView;

  public VideoListActivity_ViewBinding(VideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    // The close view is required; if it is missing or not an ImageView, the error message names
    // mClose.
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The no-argument call matches VideoListActivity.onViewClicked(), which takes no view.
        target.onViewClicked();
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoListActivity target = this.target;
    // target is set to null just below, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mRecycler = null;

    // Removing the listener drops the anonymous handler that holds the activity.
    mCloseView.setOnClickListener(null);
    mCloseView = null;
  }
}
