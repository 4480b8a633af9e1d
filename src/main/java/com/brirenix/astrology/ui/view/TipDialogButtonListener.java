/*
 * Handles the cancel button. It runs the builder's cancel callback, if one is set at click time,
 * before dismissing, so the callback runs while the dialog is still showing.
 */
package com.brirenix.astrology.ui.view;

import android.view.View;

class TipDialogButtonListener implements View.OnClickListener {
    final TipDialog.Builder builder;
    final TipDialog dialog;

    TipDialogButtonListener(TipDialog.Builder builder, TipDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.cancelCallback != null) {
            builder.cancelCallback.run();
        }
        dialog.dismiss();
    }
}
