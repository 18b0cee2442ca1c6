/*
 * Measures itself taller by the height from StatusBarLayout.getStatusBarHeight so the image
 * reaches under the status bar; below API 19 it adds nothing.
 */
package com.solnevik.relax.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Fit状态栏的ImageView
 */
public class FitSystemImageView extends ImageView {
    public FitSystemImageView(Context context) {
        super(context);
    }

    public FitSystemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Forces the height to EXACTLY the offered size plus the status height, whatever the
        // incoming mode; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(heightSize + getStatusHeight(), MeasureSpec.EXACTLY));
    }

    public int getStatusHeight() {
        if (Build.VERSION.SDK_INT >= 19) {
            return StatusBarLayout.getStatusBarHeight(getContext());
        } else {
            return 0;
        }
    }

}
