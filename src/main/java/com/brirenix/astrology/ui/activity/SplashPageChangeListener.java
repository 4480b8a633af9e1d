package com.brirenix.astrology.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Only onPageSelected acts, passing the position straight to updateDots; the other two
 * callbacks do nothing.
 */
class SplashPageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity splashActivity;

    SplashPageChangeListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // 当前第几页
        splashActivity.updateDots(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
