/*
 * Base activity for the app's fragment screens. It tracks whether the screen is in the foreground
 * through isActive and reports resume and pause to Umeng analytics. It also offers a translucent
 * status bar layout, padding a given view down by the status bar height.
 */
package com.brirenix.astrology.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralmeza.common.app.AppContext;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 主页界面基类
 */
@SuppressLint("Registered")
public class BaseFragActivity extends FragmentActivity {
    /**
     * True between onResume and onPause. MainActivity reads it to decide whether to show an update
     * dialog now or hold it for later.
     */
    protected boolean isActive = false;

    /**
     * 设置沉浸式界面
     * @param view 需要设置位置的控件
     */
    public void setImmerseLayout(View view) {
        // The translucent status flag is applied only from KitKat on; on older versions the view
        // keeps its original padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
        }
    }

    @Override
    protected void onResume() {
        isActive = true;
        super.onResume();
        MobclickAgent.onResume(this);
        if (AppContext.getInstance().isDebug()) {
            PushAgent.getInstance(this).onAppStart();
        }
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取手机顶部状态栏的高度，单位：px
     * @param context Context
     * @return 高度px
     */
    public static int getStatusBarHeight(Context context) {
        int ret = 0;
        // Looks up the platform dimen by name. An id of 0 means it was not found, in which case 0
        // px is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            ret =  context.getResources().getDimensionPixelSize(resourceId);
        }
        return ret;
    }
}
