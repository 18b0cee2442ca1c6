/*
 * Fills GuideHelper's two image fields and its root layout from the inflated overlay view, and
 * clears them again on unbind.
 */
package com.solnevik.relax.page.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.relax.R;

public class GuideHelper_ViewBinding implements Unbinder {
  private GuideHelper target;

  public GuideHelper_ViewBinding(GuideHelper target, View source) {
    this.target = target;

    // Required lookups fail with an exception when an id is missing, so the guide layout must
    // contain all three views.
    target.imageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeft'", ImageView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GuideHelper target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLeft = null;
    target.imageRight = null;
    target.root = null;
  }
}
