/*
 * Shows a short intro overlay as soon as it is constructed, with no further calls needed. It adds
 * a full-size inflated layout to the activity's decor view and fills a left and right image from
 * one random index. The two images slide in from opposite sides, the root fades out 800 ms later,
 * and the overlay then removes itself from the decor view.
 */
package com.solnevik.relax.page.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnevik.relax.R;

import java.util.Random;

public class GuideHelper {
    /**
     * Paired with rightPics by index; both arrays must keep the same length for the random pick.
     */
    private int[] leftPics =
            {R.drawable.guide_pic1_left, R.drawable.guide_pic2_left, R.drawable.guide_pic3_left,
                    R.drawable.guide_pic4_left, R.drawable.guide_pic5_left, R.drawable.guide_pic6_left,
                    R.drawable.guide_pic7_left, R.drawable.guide_pic8_left};
    private int[] rightPics =
            {R.drawable.guide_pic1_right, R.drawable.guide_pic2_right, R.drawable.guide_pic3_right,
                    R.drawable.guide_pic4_right, R.drawable.guide_pic5_right, R.drawable.guide_pic6_right,
                    R.drawable.guide_pic7_right, R.drawable.guide_pic8_right};

    private View guideView;

    ImageView imageLeft;

    ImageView imageRight;

    FrameLayout root;
    private ViewGroup decorView;

    public GuideHelper(Activity activity) {
        this.activity = activity;
        guideView = LayoutInflater.from(activity).inflate(R.layout.guide_helper, null);
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // Matches the decor view in both directions, so the overlay covers the whole window.
        decorView.addView(guideView, params);

        // Must come after inflation and before the images are set, since binding fills imageLeft,
        // imageRight and root from guideView.
        ButterKnife.bind(this,guideView);

        Random random = new Random();
        // One index serves both arrays, so the two halves always come from the same picture
        // number.
        int i = random.nextInt(leftPics.length);
        imageLeft.setImageResource(leftPics[i]);
        imageRight.setImageResource(rightPics[i]);
        startImageAnimations();
    }

    Activity activity;

    private void startImageAnimations() {
        // Starts half its own width to the left and slides to its laid-out position in 500 ms; the
        // right image mirrors this from the right.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation1.setDuration(500);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation2.setDuration(500);
        // Only the right image's end triggers the fade-out; both slides have the same duration.
        translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeOutAndRemove();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imageLeft.startAnimation(translateAnimation1);
        imageRight.startAnimation(translateAnimation2);
    }

    private void fadeOutAndRemove() {
        // Fill-after keeps the overlay at alpha 0 from the end of the fade until it is removed.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaches the overlay from the decor view, ending its display.
                decorView.removeView(guideView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The 800 ms wait is timed on the root's animation frames before the 400 ms fade begins.
        root.postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                root.startAnimation(alphaAnimation);
            }
        },800);
    }


}
