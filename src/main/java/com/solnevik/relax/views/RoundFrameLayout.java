/*
 * Clips the layout and its children to a rectangle with 8dp corners through the view outline; only
 * the inflation constructor exists, so it is built from XML.
 */
package com.solnevik.relax.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.solnevik.util.UiUtil;

/**
 * A FrameLayout that clips itself and its children to rounded corners.
 */
public class RoundFrameLayout extends FrameLayout {

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int radius = UiUtil.dp2px(context, 8f);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline follows the view's current size each time the system asks for it,
                // while the radius stays the pixel value fixed at construction.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
