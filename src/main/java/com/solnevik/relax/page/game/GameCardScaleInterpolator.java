/*
 * Eases an animation along a parabola that first dips just below zero, and reports each raw input
 * to an optional listener before easing it.
 */
package com.solnevik.relax.page.game;

import android.view.animation.Interpolator;

public class GameCardScaleInterpolator implements Interpolator{
    /**
     * At input 0.4 the result is back to 0 (1.6666666 × 0.04 − 1/15), so only inputs between 0 and
     * 0.4 give negative values.
     */
    private final float offset=1/15f;
    private final float scale =1.6666666f;
    OnProgressListener progressListener;

    @Override
    public float getInterpolation(float input) {

        if(progressListener !=null){
            progressListener.onProgress(input);
        }

        // Parabola centred at 0.2, shifted down by offset: 0 at 0, -offset at 0.2, 1 at 1
        return scale*(input- 0.2f)*(input- 0.2f)-offset;
    }

    public void setProgressListener(OnProgressListener progressListener){
        this.progressListener = progressListener;

    }

    public interface OnProgressListener{
        void onProgress(float progress);
    }
}
