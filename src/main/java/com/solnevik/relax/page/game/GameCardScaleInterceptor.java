package com.solnevik.relax.page.game;

import android.view.animation.Interpolator;

public class GameCardScaleInterceptor implements Interpolator{
    private final float offset=1/15f;
    private final float scale =1.6666666f;
    OnProgressListener progressListener;

    @Override
    public float getInterpolation(float input) {

        if(progressListener !=null){
            progressListener.onProgress(input);
        }

        // Parabola centred at 0.1, shifted down by offset
        return scale*(input- 0.1f)*(input- 0.1f)-offset;
    }

    public void setProgressListener(OnProgressListener progressListener){
        this.progressListener = progressListener;

    }

    public interface OnProgressListener{
        void onProgress(float progress);
    }
}
