/*
 * Runnable that, when run, passes the held update result to UpdateManager.startUpdate; the
 * MainActivity reference is stored at construction but run never uses it.
 */
package com.brirenix.astrology.ui.activity;

import com.brirenix.astrology.update.UpdateManager;
import com.brirenix.astrology.update.bean.ApkUpdateResult;

class ApkUpdateRunnable implements Runnable {
    final MainActivity mainActivity;
    final ApkUpdateResult updateResult;

    ApkUpdateRunnable(MainActivity mainActivity, ApkUpdateResult updateResult) {
        this.mainActivity = mainActivity;
        this.updateResult = updateResult;
    }

    @Override
    public void run() {
        UpdateManager.startUpdate(updateResult);
    }
}
