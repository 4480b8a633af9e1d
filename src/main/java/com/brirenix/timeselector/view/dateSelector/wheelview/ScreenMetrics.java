/*
 * Reads the display height in pixels once, at construction, so getScreenHeight keeps returning
 * that value even if the display later changes.
 */
package com.brirenix.timeselector.view.dateSelector.wheelview;

import android.app.Activity;

/**
 * Screen size of an activity.
 */
public class ScreenMetrics {
    private final int height;

    public ScreenMetrics(Activity activity) {
        height = activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public int getScreenHeight() {
        return height;
    }
}
