/*
 * Binds MainActivity's nine view fields to ids in its layout and routes both more buttons through
 * debounced listeners to onViewClicked, passing the clicked view so the activity can switch on its
 * id. The two clickable views are kept in fields so unbind can detach their listeners; unbind
 * nulls every field and throws if called a second time.
 */
package com.solnevik.relax.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.relax.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View moreGameView;

  private View moreVideoView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window decor view, so any id missing from the inflated layout makes the
    // lookup fail rather than leave a null field.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mSayHello = Utils.findRequiredViewAsType(source, R.id.say_hello, "field 'mSayHello'", TextView.class);
    // The view is fetched once untyped and then cast, because the same instance is both stored in
    // the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.more_game, "field 'mMoreGame' and method 'onViewClicked'");
    target.mMoreGame = Utils.castView(view, R.id.more_game, "field 'mMoreGame'", ImageView.class);
    moreGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mGamePager = Utils.findRequiredViewAsType(source, R.id.game_pager, "field 'mGamePager'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.more_video, "field 'mMoreVideo' and method 'onViewClicked'");
    target.mMoreVideo = Utils.castView(view, R.id.more_video, "field 'mMoreVideo'", ImageView.class);
    moreVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mVideoList = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'mVideoList'", RecyclerView.class);
    target.mTopGroup = Utils.findRequiredViewAsType(source, R.id.top_group, "field 'mTopGroup'", FrameLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", FrameLayout.class);
    // mScroll and mContentGroup are typed as plain ViewGroup, so any container class in the layout
    // satisfies the cast.
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScroll'", ViewGroup.class);
    target.mContentGroup = Utils.findRequiredViewAsType(source, R.id.content_group, "field 'mContentGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSayHello = null;
    target.mMoreGame = null;
    target.mGamePager = null;
    target.mMoreVideo = null;
    target.mVideoList = null;
    target.mTopGroup = null;
    target.mRoot = null;
    target.mScroll = null;
    target.mContentGroup = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listeners.
    moreGameView.setOnClickListener(null);
    moreGameView = null;
    moreVideoView.setOnClickListener(null);
    moreVideoView = null;
  }
}
