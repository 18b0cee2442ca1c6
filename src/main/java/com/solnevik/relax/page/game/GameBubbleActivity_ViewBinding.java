/*
 * Binding for GameBubbleActivity. The parent binding fills the shared fields, and this class adds
 * the game view. unbind clears its own field before handing off to the parent.
 */
package com.solnevik.relax.page.game;

import android.view.View;

import butterknife.internal.Utils;

import com.solnevik.relax.R;
import com.solnevik.relax.views.BubbleGameView;

public class GameBubbleActivity_ViewBinding extends GameBaseActivity_ViewBinding {
  private GameBubbleActivity target;

  public GameBubbleActivity_ViewBinding(GameBubbleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameBubbleActivity_ViewBinding(GameBubbleActivity target, View source) {
    super(target, source);

    this.target = target;

    // An optional lookup, so an absent game_view leaves the field null instead of throwing.
    target.mGameView = Utils.findOptionalViewAsType(source, R.id.game_view, "field 'mGameView'", BubbleGameView.class);
  }

  @Override
  public void unbind() {
    GameBubbleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears its own field first; super.unbind then clears the shared ones and can throw on a
    // repeat call.
    target.mGameView = null;

    super.unbind();
  }
}
