/*
 * Binds a MainAdapter.GameHolder to its item view: the preview image and the root frame are looked
 * up in the source, stored on the holder, and given debounced click listeners that call
 * onViewClicked with the clicked view. unbind clears the holder's fields, detaches both listeners
 * and throws on a repeated call.
 */
package com.solnevik.relax.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.relax.R;

public class MainAdapter$GameHolder_ViewBinding implements Unbinder {
  private MainAdapter.GameHolder target;

  private View previewImageView;

  private View rootView;

  /**
   * Source is the holder's item view, so lookups stay within one card's layout and both ids must
   * exist there.
   */
  public MainAdapter$GameHolder_ViewBinding(final MainAdapter.GameHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.preview_image, "field 'previewImage' and method 'onViewClicked'");
    target.previewImage = Utils.castView(view, R.id.preview_image, "field 'previewImage'", ImageView.class);
    previewImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", FrameLayout.class);
    rootView = view;
    // The root frame and the image share one handler; the holder treats both ids alike.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainAdapter.GameHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.root = null;

    previewImageView.setOnClickListener(null);
    previewImageView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
