/*
 * Checks PickerBaseDialog's layout, slide-in, slide-out and tap-outside dismissal, with a
 * 200-pixel FrameLayout as picker content. showPicker idles briefly after show so sizes are laid
 * out before being read.
 */
package com.solnevik.relax.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevik.relax.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PickerBaseDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private PickerBaseDialog showPicker() {
        PickerBaseDialog dialog = new PickerBaseDialog(activity);
        View picker = new FrameLayout(activity);
        picker.setMinimumHeight(200);
        dialog.setContentView(picker);
        dialog.show();
        Host.idle(10);
        return dialog;
    }

    @Test
    public void contentFillsTheWindowSlidesInAndOutAndThenDismisses() {
        // Paused frames make the slide advance only as Host.idle moves the clock, so the start and
        // end positions can both be seen.
        ShadowChoreographer.setPaused(true);
        PickerBaseDialog dialog = showPicker();
        View root = dialog.getWindow().getDecorView();
        assertEquals(root.getWidth(), dialog.container.getWidth());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) dialog.content.getLayoutParams()).gravity);
        assertTrue(dialog.content.isClickable());

        dialog.showAnimated();
        Host.idle(20);
        // After 20 ms the content still sits its full 200-pixel height below its place; forty more
        // 20 ms steps bring it to 0.
        assertEquals(200f, dialog.content.getTranslationY(), 0f);
        for (int i = 0; i < 40; i++) {
            Host.idle(20);
        }
        assertEquals(0f, dialog.content.getTranslationY(), 0f);

        // The array lets the listener record whether the dialog had already closed when the end
        // callback ran.
        final boolean[] told = {false};
        dialog.dismissAnimated(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                told[0] = !dialog.isShowing();
            }
        });
        // The dialog stays showing until the slide-out finishes.
        assertTrue(dialog.isShowing());
        for (int i = 0; i < 40; i++) {
            Host.idle(20);
        }
        assertEquals(200f, dialog.content.getTranslationY(), 0f);
        assertFalse(dialog.isShowing());
        assertTrue(told[0]);
    }

    @Test
    public void aTapOutsideThePickerDismissesIt() {
        PickerBaseDialog dialog = showPicker();
        // The clickable content keeps a tap inside the picker; a container tap closes the dialog
        // with no idle in between.
        dialog.content.performClick();
        assertTrue(dialog.isShowing());
        dialog.container.performClick();
        assertFalse(dialog.isShowing());
    }
}
