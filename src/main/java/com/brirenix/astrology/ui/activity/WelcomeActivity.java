/*
 * Shows the launcher icon while requesting the server config, then posts WelcomeRunnable with this
 * activity after 1.5 s. jumpToNext opens the guide on a first launch and the main screen
 * otherwise.
 */
package com.brirenix.astrology.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.model.net.request.ServerConfigRequest;
import com.ralmeza.common.ui.base.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * App打开的欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    private Handler handler = new Handler();

    private ImageView loadingIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        loadingIv = (ImageView) findViewById(R.id.loading_iv);
        Glide.with(this).load(R.mipmap.ic_launcher).centerCrop().into(loadingIv);
        ServerConfigRequest.request();
        handler.postDelayed(new WelcomeRunnable(this), 1500);
    }

    @Override
    protected void onDestroy() {
        // Leaving within the 1.5 s opens nothing more.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    final void jumpToNext() {
        // Defaults to true while the key has never been written; SplashActivity writes false, so
        // later launches go to MainActivity.
        boolean isFirst = PreferenceStore.getBoolean("is_first_login", true);
        if (isFirst) {
            openActivity(SplashActivity.class);
        } else {
            openActivity(MainActivity.class);
        }
    }
}
