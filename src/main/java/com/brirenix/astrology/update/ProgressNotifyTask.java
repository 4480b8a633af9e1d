/*
 * Posted to the main thread by AppUpdater. It shows notification 8888 with the updater's icon and
 * the given title and text, and reusing the id replaces the previous progress line instead of
 * adding another.
 */
package com.brirenix.astrology.update;

import com.brirenix.astrology.c.NotificationHelper;

class ProgressNotifyTask implements Runnable {
    final AppUpdater updater;
    final String title;
    final String content;

    ProgressNotifyTask(AppUpdater updater, String title, String text) {
        this.updater = updater;
        this.title = title;
        this.content = text;
    }

    @Override
    public void run() {
        NotificationHelper.show(updater.context, title, content, updater.iconRes, null, 8888);
    }
}
