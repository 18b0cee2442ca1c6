/*
 * Connects a GameBaseActivity to its layout. Each required id is looked up under a root view, cast
 * to the expected type and stored in the activity's field. The share and close views get
 * debouncing click listeners that call onViewClicked. unbind clears those fields and listeners and
 * may be called only once per binding.
 */
package com.solnevik.relax.page.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.relax.R;

public class GameBaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private GameBaseActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View shareView;
  private View closeView;

  public GameBaseActivity_ViewBinding(GameBaseActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GameBaseActivity_ViewBinding(final GameBaseActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
    target.mAnimationContent = Utils.findRequiredViewAsType(source, R.id.animation_content, "field 'mAnimationContent'", FrameLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onViewClicked'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageView.class);
    shareView = view;
    // ButterKnife's debouncing listener, so a rapid second tap is dropped rather than handled
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", ImageView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameBaseActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mAnimationContent = null;
    target.mTitle = null;
    target.mShare = null;
    target.mClose = null;
    target.mRoot = null;
    target.mMask = null;
    target.mBg = null;

    // Detaching the listeners stops the views from keeping a reference to the activity through the
    // inner classes.
    shareView.setOnClickListener(null);
    shareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
