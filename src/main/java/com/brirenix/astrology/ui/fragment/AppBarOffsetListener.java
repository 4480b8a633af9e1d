/*
 * Fades a LuckFragment's header image and title block out as its app bar nears full collapse, and
 * fades them back in otherwise.
 */
package com.brirenix.astrology.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final LuckFragment fragment;

    AppBarOffsetListener(LuckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Height plus the offset is the visible part, and the offset is negative while scrolled.
        // With height 600 and minimum 112 the limit is 168, so an offset of -450 leaves 150
        // visible and fades out.
        if (fragment.appBar.getHeight() + verticalOffset < ViewCompat.getMinimumHeight(fragment.appBar) * 3 / 2) {
            fragment.backgroundIv.animate().alpha(0).setDuration(500);
            fragment.titleContentRl.animate().alpha(0).setDuration(600);
        } else {
            fragment.backgroundIv.animate().alpha(1).setDuration(600);
            fragment.titleContentRl.animate().alpha(1).setDuration(600);
        }
    }
}
