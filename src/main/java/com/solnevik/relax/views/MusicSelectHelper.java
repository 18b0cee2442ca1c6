/*
 * Builds a music panel at the bottom of a given parent and drives it. The panel has a bar with the
 * track title and play button, and a selection group of three tracks shown over a blurred snapshot
 * of the parent. Clicks go through onViewClicked to selectMusic, which moves the item highlight
 * and saves the index, and to setPlaying, which spins or pauses the cover and calls
 * MainMusicManager. Each track's image, file and title sit in parallel arrays indexed by
 * currentIndex.
 */
package com.solnevik.relax.views;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.relax.R;
import com.solnevik.relax.core.AppSetting;
import com.solnevik.relax.page.MainMusicManager;
import com.solnevik.relax.utils.Analytics;

import jp.wasabeef.blurry.Blurry;

public class MusicSelectHelper {

    @BindView(R.id.item1)
    FrameLayout mItem1;
    @BindView(R.id.item2)
    FrameLayout mItem2;
    @BindView(R.id.item3)
    FrameLayout mItem3;
    @BindView(R.id.play)
    ImageView mPlay;
    @BindView(R.id.music_image)
    ImageView mMusicImage;
    @BindView(R.id.music_title)
    TextView mMusicTitle;
    @BindView(R.id.fl_group)
    LinearLayout mMusicSelectGroup;
    @BindView(R.id.bottom_group)
    FrameLayout mBottomGroup;
    @BindView(R.id.buler)
    ImageView mBuler;
    @BindView(R.id.mask_group)
    FrameLayout mMaskGroup;
    @BindView(R.id.close)
    ImageView mClose;


    /**
     * The panel is added to this parent, and show captures the blur from it.
     */
    private ViewGroup parent;
    /**
     * Created on the first play, then paused and resumed, so the cover keeps its angle between
     * plays.
     */
    ValueAnimator rotationAnimator;
    /**
     * Reused for every bar colour fade.
     */
    ValueAnimator colorAnimator;

    public MusicSelectHelper(final ViewGroup parent) {
        this.parent = parent;
        // Inflated with no root, then added with explicit params: full width, content height,
        // pinned to the bottom.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_select_view, null);
        ButterKnife.bind(this, view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        parent.addView(view, lp);
        mPlay.setActivated(false);
        // Restores the last chosen track; a stored value out of range falls back to 0 so the array
        // lookups stay in bounds.
        int i = AppSetting.getInstance().getInt("music_index", 0);
        if (i < 0 || i >= imageIds.length) {
            i = 0;
        }
        selectMusic(i);
        // The play button follows whether MainMusicManager reports playback, not any saved
        // setting.
        if (MainMusicManager.getInstance().isPlaying()) {
            mPlay.setActivated(true);
        }
    }

    /**
     * An already visible group means the panel is open; returning early avoids restarting the
     * animations and capturing the blur again. Otherwise the blur is captured from the parent
     * asynchronously (radius 5, sampling 10) into mBuler, then the group and blur are shown,
     * sliding and fading in over 250 ms.
     */
    public void show() {
        if (mMusicSelectGroup.getVisibility() == View.VISIBLE) return;
        animateBottomGroup(true);
        Blurry.with(parent.getContext())
                .radius(5)
                .sampling(10)
                .async().capture(parent)
                .into(mBuler);
        mMusicSelectGroup.setVisibility(View.VISIBLE);
        mBuler.setVisibility(View.VISIBLE);
        fadeBuler(true);
        animateSelectGroup(true);
    }

    private void animateSelectGroup(boolean open) {
        // The Y deltas are fractions of the group's own height: opening slides from 1 (one height
        // below) to 0, and closing does the reverse.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, open ? 1 : 0, Animation.RELATIVE_TO_SELF, open ? 0 : 1);
        ta.setDuration(250);
        // On close the views are hidden only when the slide ends, since hiding them earlier would
        // cut off the slide-out; view animations do not change visibility themselves.
        if (!open) {
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mMusicSelectGroup.setVisibility(View.GONE);
                    mBuler.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        mMusicSelectGroup.startAnimation(ta);
    }

    private void fadeBuler(boolean open){
        // Runs for the same 250 ms as the slide, so the fade and the slide finish together.
        AlphaAnimation aa = new AlphaAnimation(open ? 0 : 1, open ? 1 : 0);
        aa.setDuration(250);
        mBuler.startAnimation(aa);
    }

    @OnClick({R.id.play, R.id.item1, R.id.item2, R.id.item3, R.id.bottom_group, R.id.buler, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play:
                // The label is read before the toggle, so it names the action being taken: 播放 when
                // starting and 暂停 when pausing.
                Analytics.logEvent("Music.PLAY", !mPlay.isActivated() ? "播放" : "暂停");
                setPlaying(!mPlay.isActivated());
                break;
            case R.id.item1:
                // Tapping the track already selected does nothing; any other track is selected and
                // starts playing at once.
                if (currentIndex != 0) {
                    Analytics.logEvent("Music.CHOOSE", musicTitles[0]);
                    selectMusic(0);
                    setPlaying(true);
                }
                break;
            case R.id.item2:
                if (currentIndex != 1) {
                    Analytics.logEvent("Music.CHOOSE", musicTitles[1]);
                    selectMusic(1);
                    setPlaying(true);
                }
                break;
            case R.id.item3:
                if (currentIndex != 2) {
                    Analytics.logEvent("Music.CHOOSE", musicTitles[2]);
                    selectMusic(2);
                    setPlaying(true);
                }
                break;
            case R.id.bottom_group:
                // show returns early if the panel is already open.
                show();
                break;
            case R.id.buler:
            // Tapping the blurred backdrop or the close button reverses all three open animations.
            case R.id.close:
                fadeBuler(false);
                animateSelectGroup(false);
                animateBottomGroup(false);
                break;
        }
    }

    /**
     * Index i gives the cover, file and title for item i + 1. The constructor's range check uses
     * imageIds.length, so all three arrays must stay the same length.
     */
    private int[] imageIds = {R.drawable.pic_forest, R.drawable.pic_rain, R.drawable.pic_sea};
    private String[] musicFiles = {"forest.mp3", "rain.mp3", "sea.mp3"};
    private String[] musicTitles = {"森林", "小雨", "海洋"};
    /**
     * Stays -1 until the first selectMusic call, meaning no item is highlighted yet.
     */
    int currentIndex = -1;

    /**
     * Selecting the current index changes nothing. Otherwise it saves the choice, clears the old
     * highlight and then sets the new one. This order matters because updateItemState also sets
     * the title, so the last call must leave the new track's title.
     */
    private void selectMusic(int i) {
        if (currentIndex == i) return;
        mMusicImage.setImageResource(imageIds[i]);
        AppSetting.getInstance().putInt("music_index", i);
        if (currentIndex >= 0) {
            updateItemState(currentIndex, false);
        }
        currentIndex = i;
        updateItemState(currentIndex, true);
    }

    /**
     * Index 0 and 1 map to the first two items, and any other index maps to the third. Each item
     * layout must contain a FrameLayout tagged "round" and an ImageView tagged "indicator".
     */
    private void updateItemState(int index, boolean active) {
        View v;
        if (index == 0) {
            v = mItem1;
        } else if (index == 1) {
            v = mItem2;
        } else {
            v = mItem3;
        }
        FrameLayout r = v.findViewWithTag("round");
        ImageView i = v.findViewWithTag("indicator");
        r.setForeground(active ? v.getResources().getDrawable(R.drawable.music_foreground_circle) : null);
        i.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        mMusicTitle.setText(musicTitles[index]);
    }

    /**
     * Relies on currentIndex already being set, which the constructor does. Stopping calls fadeOut
     * rather than play.
     */
    private void setPlaying(boolean play) {
        mPlay.setActivated(play);
        rotateMusicImage(play);
        if (play) {
            MainMusicManager.getInstance().play(musicFiles[currentIndex]);
        } else {
            MainMusicManager.getInstance().fadeOut();
        }
    }

    private void rotateMusicImage(boolean start) {
        if (start) {
            // Each turn takes 10 s at a linear rate and repeats forever, reporting angles from 0
            // to 360.
            if (rotationAnimator == null) {
                rotationAnimator = ValueAnimator.ofFloat(0, 360);
                rotationAnimator.setDuration(10000);
                rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = (float) animation.getAnimatedValue();
                        mMusicImage.setRotation(f);
                    }
                });
                rotationAnimator.start();
            } else {
                rotationAnimator.resume();
            }
        } else {
            // Pauses only an animator that has started; a later resume continues from the same
            // angle.
            if (rotationAnimator != null && rotationAnimator.isStarted()) {
                rotationAnimator.pause();
            }
        }
    }

    /**
     * A fade still running is ended first, which jumps it to its end value. f runs 0 to 1 on show
     * and 1 to 0 on hide; the bar's grey level is f*255 and the title's is (1-f)*255. Showing
     * turns the bar from black to white and the title from white to black; at f = 0.5 both are
     * 127.
     */
    private void animateBottomGroup(final boolean show) {
        if (colorAnimator == null) {
            colorAnimator = new ValueAnimator();
            colorAnimator.setDuration(200);
        }
        if (colorAnimator.isRunning()) {
            colorAnimator.end();
        }
        // The play button's selected state follows whether the panel is open, which switches its
        // drawable state.
        mPlay.setSelected(show);
        colorAnimator.setFloatValues(show ? 0 : 1, show ? 1 : 0);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                int x = (int) (f * 255);
                int argb = Color.argb(255, x, x, x);
                x = (int) ((1 - f) * 255);
                int titleArgb = Color.argb(255, x, x, x);
                mBottomGroup.setBackgroundColor(argb);
                mMusicTitle.setTextColor(titleArgb);
            }
        });
        colorAnimator.start();
    }
}
