package com.brirenix.astrology.update;

class InstallTask implements Runnable {
    final AppUpdater updater;

    InstallTask(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
    }
}
