/*
 * Base screen for a game page. It inflates a shared frame and places the subclass's view from
 * createContentView inside it. When a caller has handed over a transition bitmap, it draws that
 * bitmap over the root at a rectangle taken from the intent and plays a chain: shrink it, then
 * grow and fade it while the content fades in, then fade out the mask. Main music fades out when
 * the screen is created if it was playing, and fades back in when the screen is destroyed. The
 * share and close buttons both lead to onViewClicked.
 */
package com.solnevik.relax.page.game;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.relax.R;
import com.solnevik.relax.core.BaseActivity;
import com.solnevik.relax.page.MainMusicManager;
import com.solnevik.relax.share.ShareEventTrackerExpand;
import com.solnevik.relax.share.ShareHelper;
import com.solnevik.relax.utils.Analytics;

public abstract class GameBaseActivity extends BaseActivity {
    /**
     * The caller sets this before starting the activity. The screen's onDestroy recycles the one
     * it took and clears the field while it still holds it, so each bitmap serves one screen only.
     */
    public static Bitmap transitionBitmap;
    /**
     * Set by the caller before start, like transitionBitmap. It is shown in mBg only if not
     * recycled, and it is recycled and cleared the same way in onDestroy.
     */
    public static Bitmap backgroundBitmap;
    private Bitmap mTransitionBitmap;
    private Bitmap mBackgroundBitmap;
    private static final String TAG = "GameBaseActivity";
    /**
     * Recorded in onCreate so onDestroy fades music back in only when this screen was the one that
     * faded it out.
     */
    private boolean musicWasPlaying;
    /**
     * The binding class in this package assigns these view fields directly from
     * activity_game_base, so they cannot be private.
     */
    FrameLayout mContent;
    FrameLayout mAnimationContent;
    public TextView mTitle;
    public ImageView mShare;
    public ImageView mClose;
    ViewGroup mRoot;
    ImageView mMask;
    ImageView mBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the default window enter animation before the screen is shown; the transition
        // below plays instead.
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_base);

        // Must follow setContentView, because the binding looks up required views and throws if
        // any is missing.
        ButterKnife.bind(this, this);

        // Kept so onDestroy frees this screen's bitmaps, not those a next screen has already set.
        mTransitionBitmap = transitionBitmap;
        mBackgroundBitmap = backgroundBitmap;

        // A recycled bitmap cannot be drawn, so in that case mBg keeps whatever the layout gives
        // it.
        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            mBg.setImageBitmap(backgroundBitmap);
        }

        // The subclass's createContentView runs here, inside super.onCreate, before the subclass's
        // own onCreate body. Fields the subclass binds later are still null at this point.
        mContent.addView(createContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // With no bitmap, none of the chain below runs, so neither fadeInContent nor fadeOutMask
        // is started from this class.
        if (transitionBitmap != null) {
            //添加过渡动画的View
            final ImageView transitionView = new ImageView(this);
            if(transitionBitmap!=null&&!transitionBitmap.isRecycled()){
                transitionView.setImageBitmap(transitionBitmap);
            }
            // Whenever transitionBitmap is set, the intent must carry a Rect under "rect". For
            // example, Rect(40, 200, 340, 500) yields a 300 by 300 view with left and top margins
            // of 40 and 200.
            Rect rect = getIntent().getParcelableExtra("rect");
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(rect.width(), rect.height());
            params.leftMargin = rect.left;
            params.topMargin = rect.top;
            mRoot.addView(transitionView, params);

            // Posted so the animation starts once the root is attached and running, not during
            // onCreate.
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    // Step one shrinks the image from 1 to 0.9 about its centre over 100 ms.
                    // fillAfter holds it at 0.9, which is exactly where animateAndRemove starts,
                    // so there is no jump.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Log.d(TAG, "onAnimationStart: ");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            animateAndRemove(transitionView);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    transitionView.startAnimation(scaleAnimation);
                }
            });
        }


        musicWasPlaying = MainMusicManager.getInstance().isPlaying();
        if(musicWasPlaying){
            MainMusicManager.getInstance().fadeOut();
        }
    }

    /**
     * Step two grows the image from 0.9 to 1.5 while fading it from 1 to 0 over 300 ms, then
     * removes it from the root. fadeInContent starts at the same moment, so the two overlap.
     */
    private void animateAndRemove(final ImageView view) {
        // false lets each child animation keep its own interpolator; the duration set below
        // applies to both children.
        AnimationSet setAnimation = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.5f, 0.9f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        setAnimation.addAnimation(scaleAnimation);
        setAnimation.addAnimation(alphaAnimation);
        setAnimation.setDuration(300);
        setAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the view is dropped here; the bitmap stays alive until onDestroy recycles
                // it.
                mRoot.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(setAnimation);

        fadeInContent();
    }

    /**
     * 动画执行完成之后，渐渐的显示的内容(做遮罩的动画)
     */
    protected void fadeInContent() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(400);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The mask fade waits for the 400 ms content fade to finish. Counting from the
                // post, the chain takes 100 + 400 + 200 = 700 ms, with the 300 ms grow-and-fade
                // running inside the content fade.
                fadeOutMask();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Made visible first, since an animation on a view that is not visible is not drawn.
        mAnimationContent.setVisibility(View.VISIBLE);
        mAnimationContent.startAnimation(alphaAnimation);
    }

    /**
     * 消失掉遮罩效果
     */
    protected void fadeOutMask() {
        AlphaAnimation alphaAnimation=new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(200);
        // fillAfter keeps the mask transparent until the GONE below takes effect.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMask.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mMask.startAnimation(alphaAnimation);
    }

    /**
     * Called once from onCreate. The returned view fills mContent at match_parent in both
     * directions.
     */
    public abstract View createContentView();

    /**
     * Reached through the binding's click listeners on share and close; any other id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share:
                Analytics.logEvent("Card.game.SHARE",null);
                // The tracker subclass only forwards onShare to its parent, adding nothing.
                ShareHelper.share(GameBaseActivity.this, new ShareEventTrackerExpand() {
                    @Override
                    public void onShare(String channel) {
                        super.onShare(channel);
                    }
                });
                break;
            case R.id.close:
                // Close goes down the same path as the back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Sets alpha_out as this screen's exit animation. It must follow finish() to take effect.
        overridePendingTransition(0,R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        // Music is restored only if it was playing when this screen started.
        super.onDestroy();
        if (musicWasPlaying) {
            MainMusicManager.getInstance().fadeIn();
        }
        // This screen's bitmaps are freed here. The static fields are nulled only while they still
        // hold them, so a later screen does not pick up a recycled bitmap and a next screen keeps
        // its own.
        if (null != mTransitionBitmap) {
            mTransitionBitmap.recycle();
            if (transitionBitmap == mTransitionBitmap) {
                transitionBitmap = null;
            }
        }
        if (null != mBackgroundBitmap) {
            mBackgroundBitmap.recycle();
            if (backgroundBitmap == mBackgroundBitmap) {
                backgroundBitmap = null;
            }
        }

    }
}
