package com.solnevik.relax.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.solnevik.relax.page.game.GameCardScaleInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallControlsTest {

    @Test
    public void cardInterpolatorFollowsItsCurveAndReportsProgress() {
        GameCardScaleInterceptor interpolator = new GameCardScaleInterceptor();
        List<Float> heard = new ArrayList<>();
        interpolator.setProgressListener(heard::add);
        assertEquals(-1 / 15f, interpolator.getInterpolation(0.1f), 1e-6f);
        assertEquals(0f, interpolator.getInterpolation(0.3f), 1e-6f);
        assertEquals(1.6666666f * 0.81f - 1 / 15f, interpolator.getInterpolation(1f), 1e-6f);
        assertEquals(java.util.Arrays.asList(0.1f, 0.3f, 1f), heard);
    }

    @Test
    public void fitSystemImageAddsTheStatusBarToItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FitSystemImageView image = new FitSystemImageView(activity);
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(124, image.getMeasuredHeight());
    }
}
