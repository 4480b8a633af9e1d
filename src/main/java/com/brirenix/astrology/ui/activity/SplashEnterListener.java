/*
 * Last-page callback for the splash pager: when the final page is touched, it asks the held
 * SplashActivity to open MainActivity.
 */
package com.brirenix.astrology.ui.activity;

import com.brirenix.astrology.ui.view.SplashViewPager;

class SplashEnterListener implements SplashViewPager.LastPageListener {
    final SplashActivity splashActivity;

    SplashEnterListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onLastPageTouched() {
        splashActivity.openActivity(MainActivity.class);
    }
}
