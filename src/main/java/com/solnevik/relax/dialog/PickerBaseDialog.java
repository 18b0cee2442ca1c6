package com.solnevik.relax.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnevik.relax.R;

/**
 * Defines a Dialog that hosts pickers in it and slides its content
 * in and out when shown or hidden.
 */
public class PickerBaseDialog extends BaseDialog {

    /**
     * Wrapper created on each setContentView call. It fills the window, so taps outside the
     * content land on it.
     */
    public FrameLayout container;
    public View content;

    public PickerBaseDialog(final Context context) {
        super(context, R.style.PickDialog);
    }

    public PickerBaseDialog(final Context context, int style) {
        super(context, style);
    }

    @Override
    public void setContentView(int layoutResId) {

        this.setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        // A fresh container replaces any earlier one. The dialog's real content view is always
        // this FrameLayout, not the caller's view.
        container = new FrameLayout(getContext());
        super.setContentView(container);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity is read once, here. A subclass that overrides getGravity() decides where the
        // content sits inside the full-window container.
        contentParams.gravity = getGravity();
        container.addView(view, contentParams);

        //make the view not transparent to click events
        view.setClickable(true);

        this.content = view;

        // Clicks on the content itself do not get here, because the content was made clickable
        // above.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOutsideClick();
            }
        });

    }

    //called when user clicks outside the picker layout view.
    protected void onOutsideClick() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    protected void showAnimated() {

        // Posted so the content has been laid out first. Before layout getHeight() is 0, and the
        // slide would run from 0 to 0.
        container.post(new Runnable() {
            @Override
            public void run() {
                animateVisibility(true);
            }
        });
    }

    /**
     * Default implementation for a slide animator.
     * It slides the content out of the screen so to go outside the window bounds
     * @param show true to show the dialog, false to hide it
     */
    protected void animateVisibility(final boolean show) {
        animateVisibility(show, null);
    }

    /**
     * Default implementation for a slide animator.
     * It slide the content out of the screen so to go outside the window bounds
     * @param show true to show the dialog, false to hide it
     * @param listener callback to control animation
     */
    protected void animateVisibility(final boolean show, final Animator.AnimatorListener listener) {

        // The slide runs alongside anything prepareAnimators added. Animators added with play()
        // and no ordering start together.
        ValueAnimator animator = createSlideAnimator(show);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides each child's own duration, so every animator in it lasts
        // 350 ms.
        animatorSet.setDuration(350);

        prepareAnimators(show, animatorSet);

        if (animator != null)
            animatorSet.play(animator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // On hide, the real dismiss waits until the slide has ended.
                // PickerBaseDialog.super skips this class's dismiss() and any subclass override of
                // it.
                if (!show) {
                    //when animation ends, really dismiss the dialog
                    PickerBaseDialog.super.dismiss();
                }

                // The caller's listener runs after the dialog has already been dismissed.
                if (listener != null)
                    listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                super.onAnimationCancel(animation);

                if (listener != null)
                    listener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                if (listener != null)
                    listener.onAnimationStart(animation);

            }
        });
        animatorSet.start();

    }

    /**
     * Override this to implement a custom vertical slide animator
     * @param show true to slide the content in, false to slide it out
     * @return the slide animator
     */
    protected ValueAnimator createSlideAnimator(final boolean show) {

        // The content slides by its own height. For 400 px of content, show runs translationY 400
        // to 0 and hide runs 0 to 400.
        return ObjectAnimator.ofFloat(content, View.TRANSLATION_Y,
                show ? content.getHeight() : 0,
                show ? 0 : content.getHeight() );
    }

    /**
     * Override this method to setup different animators plugged to this
     * AnimatorSet which animates dialog visibility.
     * @param show true to show the dialog, false to hide it.
     * @param animatorSet the AnimatorSet.
     */
    protected void prepareAnimators(final boolean show, final AnimatorSet animatorSet) {
        //default implementation does nothing
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Dismiss dialog with given animator listener sequence
     * @param listener callback to control animation
     */
    public void dismissAnimated(Animator.AnimatorListener listener) {
        // The dialog stays showing until the slide ends, and only then is dismissed.
        animateVisibility(false, listener);
    }

    protected int getGravity() {
        // At the bottom, sliding by its own height takes the content out of the window.
        return Gravity.BOTTOM;
    }

}
