/*
 * Does the same wiring for MainAdapter.VideoHolder: the preview image is cast to TransImageView
 * and the root to RoundFrameLayout, and both get debounced listeners forwarding the clicked view
 * to onViewClicked. unbind nulls the fields, detaches the listeners and refuses a second call.
 */
package com.solnevik.relax.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.relax.R;
import com.solnevik.relax.views.RoundFrameLayout;
import com.solnevik.relax.views.TransImageView;

public class MainAdapter$VideoHolder_ViewBinding implements Unbinder {
  private MainAdapter.VideoHolder target;

  private View previewImageView;

  private View rootView;

  public MainAdapter$VideoHolder_ViewBinding(final MainAdapter.VideoHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.preview_image, "field 'previewImage' and method 'onViewClicked'");
    // The cast checks against TransImageView, so every video item layout must declare that class
    // for preview_image or binding fails.
    target.previewImage = Utils.castView(view, R.id.preview_image, "field 'previewImage'", TransImageView.class);
    previewImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", RoundFrameLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.root = null;

    // Detaching the listeners means the item views no longer hold the holder through them.
    previewImageView.setOnClickListener(null);
    previewImageView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
