/*
 * A plain ImageView with only the XML constructor, so it can be declared in layouts; drawing is
 * unchanged.
 */
package com.solnevik.relax.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture that a shared-element transition carries between screens.
 */
public class TransImageView extends ImageView {

    public TransImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
