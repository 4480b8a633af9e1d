/*
 * Posted to the main thread by AppUpdater. It opens the file at the updater's filePath with an
 * ACTION_VIEW intent typed as an Android package. The intent runs in a new task because the
 * context need not be an activity.
 */
package com.brirenix.astrology.update;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

class InstallTask implements Runnable {
    final AppUpdater updater;

    InstallTask(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(updater.filePath)),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updater.context.startActivity(intent);
    }
}
