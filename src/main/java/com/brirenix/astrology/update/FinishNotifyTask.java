/*
 * Posted to the main thread by AppUpdater; cancels notification 8888, the id under which
 * ProgressNotifyTask shows progress.
 */
package com.brirenix.astrology.update;

import com.brirenix.astrology.c.NotificationHelper;

class FinishNotifyTask implements Runnable {
    final AppUpdater updater;

    FinishNotifyTask(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        NotificationHelper.cancel(updater.context, 8888);
    }
}
