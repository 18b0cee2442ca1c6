/*
 * Reads the platform's status_bar_height dimension by name; getIdentifier returns 0 when that
 * resource is absent, which yields the 0 result.
 */
package com.solnevik.relax.views;

import android.content.Context;

public class StatusBarLayout {

    /**
     * The system status bar's height in pixels, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
