/*
 * A RecyclerView that shrinks its on-screen items to 98% while a finger moves across it and
 * restores them on release or cancel. The change is tracked in a single flag, so a run of move
 * events starts only one animation. One lazily created 200 ms ValueAnimator drives both
 * directions, and on each frame it sets the scale of every bound item view. Scrolling itself is
 * left entirely to RecyclerView.
 */
package com.solnevik.relax.page.game;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GameListRecyclerView extends RecyclerView{
    /**
     * Created on the first state change that finds an adapter, then reused for every later change.
     */
    ValueAnimator scaleAnimator;

    /**
     * The state last requested. Move events after the first one see no change and return early.
     */
    private boolean scaled = false;

    public GameListRecyclerView(Context context) {
        super(context);
    }

    public GameListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }


    /**
     * Down and other actions leave the scale as it is; super always runs afterwards, so scrolling
     * still works.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            setScale(true);
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            setScale(false);
        }
        return super.onTouchEvent(e);
    }

    private void setScale(boolean scale) {
        if (scaled == scale) {
            return;
        }
        // The flag is updated before the adapter check, so with no adapter the state still flips
        // but nothing animates.
        scaled = scale;
        // The update listener keeps the adapter captured here, on the call that creates the
        // animator.
        final RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (scaleAnimator == null) {
            scaleAnimator = new ValueAnimator();
            scaleAnimator.setDuration(200);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (Float) animation.getAnimatedValue();
                    // Positions that are not laid out have no holder and are skipped, so only
                    // visible items change.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(i);
                        View v = holder != null ? holder.itemView : null;
                        if (v != null) {
                            v.setScaleX(scale);
                            v.setScaleY(scale);
                        }
                    }
                }
            });
        }
        // Shrinking goes from 1 to 0.98 and restoring from 0.98 to 1. For example, a move followed
        // by a release plays 1 to 0.98, then 0.98 to 1.
        scaleAnimator.setFloatValues(scaled ? 1f : 0.98f, scaled ? 0.98f : 1f);
        scaleAnimator.start();
    }

}
