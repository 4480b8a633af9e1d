/*
 * Base activity that gives subclasses a translucent status bar with a content view padded below
 * it, plus a one-call way to start another activity by class.
 */
package com.ralmeza.common.ui.base;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 设置沉浸式界面：状态栏透明，控件下移状态栏的高度
     */
    public void setImmerseLayout(View view) {
        // The flag needs KitKat; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Looks up the platform status-bar dimension by name; 0 means it was not found, so no
            // padding is added. The view's other three paddings are set to 0.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            view.setPadding(0, id > 0 ? getResources().getDimensionPixelSize(id) : 0, 0, 0);
        }
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
