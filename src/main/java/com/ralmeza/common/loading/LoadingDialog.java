/*
 * A loading dialog whose message view is set to a string resource and which stays open on outside
 * taps. The private constructor leaves the nested Builder as the only way to create one.
 */
package com.ralmeza.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralmeza.common.ResourceIds;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, ResourceIds.StyleIds.Dialog);
        setContentView(ResourceIds.LayoutIds.progresss_dialog_layout);
        ((TextView) findViewById(ResourceIds.ViewIds.msg_tv)).setText(ResourceIds.StringIds.LOADING);
        // Only outside taps are blocked; cancellation by back is not changed here.
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog build() {
            return new LoadingDialog(context);
        }
    }
}
