/*
 * Runnable that, when run, tells the held WelcomeActivity to move on by calling its jumpToNext
 * method.
 */
package com.brirenix.astrology.ui.activity;

class WelcomeRunnable implements Runnable {
    final WelcomeActivity welcomeActivity;

    WelcomeRunnable(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {
        welcomeActivity.jumpToNext();
    }
}
