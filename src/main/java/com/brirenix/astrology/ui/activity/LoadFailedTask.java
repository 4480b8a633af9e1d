package com.brirenix.astrology.ui.activity;

import android.view.View;

/**
 * Runs on the UI thread. It closes the loading dialog, shows the error view in place of the
 * content and ends the loading state.
 */
class LoadFailedTask implements Runnable {
    final BoardNewsCallback callback;

    LoadFailedTask(BoardNewsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.loadingDialog.isShowing() && !callback.activity.isFinishing()) {
            callback.activity.loadingDialog.dismiss();
        }
        callback.activity.scrollView.setVisibility(View.GONE);
        callback.activity.errorView.setVisibility(View.VISIBLE);
        callback.activity.isLoading = false;
    }
}
