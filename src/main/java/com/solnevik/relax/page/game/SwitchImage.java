/*
 * Forces a square image view: onMeasure passes the width spec's size as an exact height, so a
 * width of 300 px yields a height of 300 px whatever height the layout asks for.
 */
package com.solnevik.relax.page.game;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SwitchImage extends AppCompatImageView {
    public SwitchImage(Context context) {
        super(context);
    }

    public SwitchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.EXACTLY));
    }
}
