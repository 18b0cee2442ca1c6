/*
 * Checks two small controls: GameCardScaleInterpolator as a ValueAnimator uses it, including the
 * values it produces and the fractions its listener hears, and the measured height of
 * FitSystemImageView.
 */
package com.solnevik.relax.views;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import com.solnevik.relax.page.game.GameCardScaleInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallControlsTest {

    @Test
    public void cardInterpolatorDipsThenLandsOnTheAnimatorsEndAndReportsProgress() {
        GameCardScaleInterpolator interpolator = new GameCardScaleInterpolator();
        List<Float> heard = new ArrayList<>();
        // Records every input fraction the interpolator receives, in order.
        interpolator.setProgressListener(heard::add);
        ValueAnimator scale = ValueAnimator.ofFloat(1f, 0.9f);
        scale.setInterpolator(interpolator);
        scale.setCurrentFraction(0f);
        assertEquals(0f, scale.getAnimatedFraction(), 1e-6f);
        assertEquals(1f, (float) scale.getAnimatedValue(), 1e-6f);
        scale.setCurrentFraction(0.2f);
        // At input 0.2 the output is -1/15, below zero, so the value goes past its start: 1 +
        // (1/15) * 0.1 ≈ 1.0067.
        assertEquals(-1 / 15f, scale.getAnimatedFraction(), 1e-6f);
        scale.start();
        // end() jumps to input 1; the output there is exactly 1, so the value lands on 0.9.
        scale.end();
        assertEquals(1f, scale.getAnimatedFraction(), 1e-6f);
        assertEquals(0.9f, (float) scale.getAnimatedValue(), 1e-6f);
        // The first two inputs heard are the two fractions set, and the last is the 1 that end()
        // gave.
        assertEquals(Arrays.asList(0f, 0.2f), heard.subList(0, 2));
        assertEquals(1f, heard.get(heard.size() - 1), 0f);
    }

    @Test
    public void fitSystemImageAddsTheStatusBarToItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FitSystemImageView image = new FitSystemImageView(activity);
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        // 124 is more than the 100 px at-most bound: the status bar's height is added on top of
        // it.
        assertEquals(124, image.getMeasuredHeight());
    }
}
