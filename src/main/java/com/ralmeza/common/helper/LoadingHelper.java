/*
 * Builds a loading dialog and shows it only when show is true; the dialog is held in a local
 * variable only.
 */
package com.ralmeza.common.helper;

import android.content.Context;

import com.ralmeza.common.loading.LoadingDialog;

/**
 * 加载提示，show为true时立即显示加载对话框
 */
public class LoadingHelper {

    public LoadingHelper(Context context, boolean show) {
        LoadingDialog dialog = new LoadingDialog.Builder(context).build();
        if (show) {
            dialog.show();
        }
    }
}
