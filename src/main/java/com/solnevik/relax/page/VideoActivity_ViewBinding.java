/*
 * Binds VideoActivity's views: the constructor finds each required view by id in the source view,
 * casts it and assigns it to the activity's field, and routes share and close clicks to
 * onViewClicked through debouncing listeners. unbind clears those fields and listeners, and throws
 * if it is called a second time.
 */
package com.solnevik.relax.page;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.relax.R;
import com.solnevik.relax.views.TransImageView;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View mShareView;
  private View mCloseView;

  public VideoActivity_ViewBinding(VideoActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    // A missing view or a wrong type throws, and the description string names the field in the
    // error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onViewClicked'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageView.class);
    // Kept so that unbind can remove its click listener.
    mShareView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
    target.mPreImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'mPreImage'", TransImageView.class);
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.video_play_view, "field 'mTextureView'", TextureView.class);
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // Setting target to null below makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mShare = null;
    target.mClose = null;
    target.mRoot = null;
    target.mPreImage = null;
    target.mTextureView = null;
    target.mStatusBar = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // handlers.
    mShareView.setOnClickListener(null);
    mShareView = null;
    mCloseView.setOnClickListener(null);
    mCloseView = null;
  }
}
