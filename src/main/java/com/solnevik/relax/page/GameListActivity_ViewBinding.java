/*
 * Wires GameListActivity's view fields to its layout. The constructor looks up the close button
 * and the recycler in the source view, casts them, and hooks a debounced click on close to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.solnevik.relax.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.relax.R;

public class GameListActivity_ViewBinding implements Unbinder {
  private GameListActivity target;

  private View closeView;

  public GameListActivity_ViewBinding(GameListActivity target) {
    // Uses the window's decor view as the search root, so both ids must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public GameListActivity_ViewBinding(final GameListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameListActivity target = this.target;
    // A second unbind throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mRecycler = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
