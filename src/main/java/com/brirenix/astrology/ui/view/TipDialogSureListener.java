/*
 * Handles a TipDialog's confirm click by running the builder's callback, if one is set.
 */
package com.brirenix.astrology.ui.view;

import android.view.View;

class TipDialogSureListener implements View.OnClickListener {
    final TipDialog.Builder builder;
    final TipDialog dialog;

    TipDialogSureListener(TipDialog.Builder builder, TipDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.sureCallback != null) {
            builder.sureCallback.run();
        }
        // Runs after the callback, even when no callback is set.
        dialog.dismiss();
    }
}
