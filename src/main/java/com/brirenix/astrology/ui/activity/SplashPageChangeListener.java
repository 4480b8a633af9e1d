package com.brirenix.astrology.ui.activity;

import android.support.v4.g.ba;

/**
 * Only the single-int b callback acts, passing the position straight to updateDots; the other two
 * callbacks do nothing.
 */
class SplashPageChangeListener implements ba.f {
    final SplashActivity splashActivity;

    SplashPageChangeListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void b(int position) {
        // 当前第几页
        splashActivity.updateDots(position);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void a(int i) {

    }
}
