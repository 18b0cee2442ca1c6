/*
 * Fills GamePenActivity's four view fields from a source view after the base binding has run.
 * unbind nulls those fields and then calls the base unbind.
 */
package com.solnevik.relax.page.game;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.solnevik.relax.R;

public class GamePenActivity_ViewBinding extends GameBaseActivity_ViewBinding {
  private GamePenActivity target;

  public GamePenActivity_ViewBinding(GamePenActivity target) {
    // With only an activity, the lookup root is its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GamePenActivity_ViewBinding(GamePenActivity target, View source) {
    super(target, source);

    this.target = target;

    // The optional lookup leaves the field null when no view with this id exists, instead of
    // failing.
    target.mGifView = Utils.findOptionalViewAsType(source, R.id.gif, "field 'mGifView'", ImageView.class);
    target.mBiTou = Utils.findOptionalViewAsType(source, R.id.bitou, "field 'mBiTou'", ImageView.class);
    target.mBiXing = Utils.findOptionalViewAsType(source, R.id.bixing, "field 'mBiXing'", ImageView.class);
    target.mGameGroup = Utils.findOptionalViewAsType(source, R.id.game_group, "field 'mGameGroup'", GameGroup.class);
  }

  @Override
  public void unbind() {
    GamePenActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGifView = null;
    target.mBiTou = null;
    target.mBiXing = null;
    target.mGameGroup = null;

    super.unbind();
  }
}
