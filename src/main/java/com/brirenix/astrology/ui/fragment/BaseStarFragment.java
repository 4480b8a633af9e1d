package com.brirenix.astrology.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.brirenix.astrology.ui.activity.BaseFragActivity;
import com.ralmeza.common.ui.base.BaseFragment;

/**
 * Base of the main pages, which draw under the translucent status bar (API 19 and up).
 */
public class BaseStarFragment extends BaseFragment {

    /**
     * Pads the title container down by the status bar height.
     */
    protected void fitStatusBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(getContext()),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 获取手机顶部状态栏的高度，单位：px
     */
    public static int getStatusBarHeight(Context context) {
        return BaseFragActivity.getStatusBarHeight(context);
    }
}
