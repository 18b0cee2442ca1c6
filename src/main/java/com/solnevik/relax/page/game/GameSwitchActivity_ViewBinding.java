/*
 * Fills GameSwitchActivity's switch, mask and bar fields from a source view after the base binding
 * has run. unbind nulls them before calling the base unbind.
 */
package com.solnevik.relax.page.game;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.solnevik.relax.R;

public class GameSwitchActivity_ViewBinding extends GameBaseActivity_ViewBinding {
  private GameSwitchActivity target;

  public GameSwitchActivity_ViewBinding(GameSwitchActivity target) {
    // With only an activity, the views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GameSwitchActivity_ViewBinding(GameSwitchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookups leave a field null when its id is missing from the layout.
    target.mSwitch = Utils.findOptionalViewAsType(source, R.id.switch_image, "field 'mSwitch'", ImageView.class);
    target.mDarkMask = Utils.findOptionalViewAsType(source, R.id.dark_mask, "field 'mDarkMask'", ImageView.class);
    target.mBar = Utils.findOptionalViewAsType(source, R.id.bar, "field 'mBar'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameSwitchActivity target = this.target;
    // A repeated unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mDarkMask = null;
    target.mBar = null;

    super.unbind();
  }
}
