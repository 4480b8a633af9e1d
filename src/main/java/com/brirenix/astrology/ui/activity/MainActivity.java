/*
 * Hosts the app's three tabs (luck, news and chart) as fragments in separate containers and
 * switches between them by visibility. On a fresh start it picks the luck fragment according to
 * whether a sign is saved, and the chart fragment according to whether a sun sign is saved. It
 * listens on EventBus for ApkUpdateResult: it shows the update dialog at once when in the
 * foreground, or keeps the result for the next onResume. Each resume also requests the server
 * config and the script from XpJsManager.
 */
package com.brirenix.astrology.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.js.XpJsManager;
import com.brirenix.astrology.model.net.request.ServerConfigRequest;
import com.brirenix.astrology.ui.fragment.BoardFragment;
import com.brirenix.astrology.ui.fragment.BoardShowFragment;
import com.brirenix.astrology.ui.fragment.LuckFragment;
import com.brirenix.astrology.ui.fragment.NewsFragment;
import com.brirenix.astrology.ui.fragment.SelectSignFragment;
import com.brirenix.astrology.ui.view.TipDialog;
import com.brirenix.astrology.update.UpdateManager;
import com.brirenix.astrology.update.bean.ApkUpdateResult;
import com.ralmeza.common.stats.EventStats;

import de.greenrobot.event.EventBus;

/**
 * 主界面
 */
public class MainActivity extends BaseFragActivity implements View.OnClickListener {
    /** 运势、新闻、星盘三个界面 */
    private View luckContainer, newsContainer, boardContainer;
    /** 底部菜单栏图片 */
    private ImageView boardIv, luckIv, newsIv;
    /** 底部菜单栏文字 */
    private TextView boardTv, luckTv, newsTv;
    /** 新版更新 */
    private ApkUpdateResult pendingUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // With a saved state the fragment manager restores the fragments itself, so adding them
        // again would put duplicates in the containers.
        if (savedInstanceState == null) {
            // First time, add fragments
            addFragments();
        }
        // Bind views
        bindViews();
        // Show the luck tab by default
        selectTab(0);
        bindClickListeners();

        // Registered here and unregistered only in onDestroy, so update events also arrive while
        // paused; those are held in pendingUpdate.
        EventBus.getDefault().register(this);
    }

    private void addFragments() {
        // 读取已保存的星座
        int sign = PreferenceStore.getInt("luck_star_sign", -1);
        // -1 means no sign is saved, which shows the sign picker instead of the luck page; a saved
        // sign is passed on as the "star" argument.
        Fragment luckFrag;
        if (sign == -1) {
            luckFrag = new SelectSignFragment();
        } else {
            luckFrag = new LuckFragment();
            Bundle args = new Bundle();
            args.putInt("star", sign);
            luckFrag.setArguments(args);
        }
        Fragment boardFrag;
        // The same -1 rule applies to the saved sun sign: with none saved BoardFragment is shown,
        // otherwise BoardShowFragment.
        if (PreferenceStore.getInt("zodiac_analysis_sun", -1) == -1) {
            boardFrag = new BoardFragment();
        } else {
            boardFrag = new BoardShowFragment();
        }
        // One transaction adds all three fragments. Only the luck fragment is tagged, "select" or
        // "luck", which tells the picker apart from the luck page.
        getSupportFragmentManager()
            .beginTransaction()
            // Add luck fragment
            .add(R.id.main_luck_fragment_container, luckFrag, sign == -1 ? "select" : "luck")
            // Add news fragment
            .add(R.id.main_news_fragment_container, new NewsFragment())
            // Add board fragment
            .add(R.id.main_board_fragment_container, boardFrag)
            .commit();
    }

    /**
     * Bind views
     */
    private void bindViews() {
        luckContainer = findViewById(R.id.main_luck_fragment_container);
        newsContainer = findViewById(R.id.main_news_fragment_container);
        boardContainer = findViewById(R.id.main_board_fragment_container);

        boardIv = (ImageView)findViewById(R.id.main_board_iv);
        luckIv = (ImageView)findViewById(R.id.main_luck_iv);
        newsIv = (ImageView)findViewById(R.id.main_news_iv);

        boardTv = (TextView)findViewById(R.id.main_board_tv);
        luckTv = (TextView)findViewById(R.id.main_luck_tv);
        newsTv = (TextView)findViewById(R.id.main_news_tv);
    }

    /**
     * Bind button listeners
     */
    private void bindClickListeners() {
        findViewById(R.id.main_news_ll).setOnClickListener(this);
        findViewById(R.id.main_luck_ll).setOnClickListener(this);
        findViewById(R.id.main_board_ll).setOnClickListener(this);
    }

    /**
     * 将底部菜单各控件的选中状态恢复为未选中
     */
    private void resetTabColors() {
        boardIv.setImageResource(R.mipmap.star_board_unselected);
        luckIv.setImageResource(R.mipmap.star_luck_unselected);
        newsIv.setImageResource(R.mipmap.star_news_unselected);

        int textColor = getResources().getColor(R.color.text_unselected);
        boardTv.setTextColor(textColor);
        luckTv.setTextColor(textColor);
        newsTv.setTextColor(textColor);
    }

    /**
     * 显示不同界面的布局
     * @param tabIndex 选择的布局
     */
    private void selectTab(int tabIndex) {
        // Only indices 0 to 2 map to a tab, and any other value changes nothing. This changes
        // visibility only; icons and text colors are set in onClick.
        switch (tabIndex) {
            case 0:
                luckContainer.setVisibility(View.VISIBLE);
                newsContainer.setVisibility(View.GONE);
                boardContainer.setVisibility(View.GONE);
                break;
            case 1:
                newsContainer.setVisibility(View.VISIBLE);
                luckContainer.setVisibility(View.GONE);
                boardContainer.setVisibility(View.GONE);
                break;
            case 2:
                boardContainer.setVisibility(View.VISIBLE);
                luckContainer.setVisibility(View.GONE);
                newsContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch first resets all three tabs, so only the tapped tab keeps the theme color
        // and its selected icon.
        int color = getResources().getColor(R.color.theme_color);
        switch(v.getId()){
            case R.id.main_luck_ll:
                resetTabColors();
                luckTv.setTextColor(color);
                luckIv.setImageResource(R.mipmap.star_luck_selected);
                selectTab(0);
                break;
            case R.id.main_news_ll:
                resetTabColors();
                newsTv.setTextColor(color);
                newsIv.setImageResource(R.mipmap.star_news_selected);
                selectTab(1);
                /*
                上传统计数据：新闻
                 */

                EventStats.onEvent(this, "tab_news");
                break;
            case R.id.main_board_ll:
                resetTabColors();
                boardTv.setTextColor(color);
                boardIv.setImageResource(R.mipmap.star_board_selected);
                selectTab(2);
                /*
                上传统计数据：占星
                 */
                EventStats.onEvent(this, "tab_astro");
                break;
        }
    }

    /**
     * 弹出App更新版本提示框
     * @param result 更新信息
     */
    private void showUpdateDialog(final ApkUpdateResult result) {
        if (null != result) {
            // Appending "" turns the description into a String; a null description becomes the
            // text "null".
            TipDialog.create(this, String.format("新版本更新(%s)", result.getVersionName()),
                    result.getDescription() + "", "以后再说", "立即更新", null, new ApkUpdateRunnable(this, result), false).show();
        }
    }

    /**
     * App有新版本更新，显示APP更新弹出框
     * @param result App新版本信息
     */
    public void onEventMainThread(ApkUpdateResult result) {
        // Only a version code strictly higher than the installed one counts; equal or older
        // results are dropped.
        if (result.getVersionCode() > UpdateManager.getVersionCode()) {
            // 如果更新的界面已经显示出来了，则显示更新提示框
            // 如果更新的界面还没显示出来，不会立马弹出更新提示框
            if (isActive) {
                showUpdateDialog(result);
            } else {
                // Kept until the next onResume; a later event while paused overwrites it, so only
                // the newest result is kept.
                pendingUpdate = result;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
        显示App更新提示框
         */
        if (pendingUpdate != null) {
            // A held update is shown instead of checking again, and is then cleared so it appears
            // once. The check runs only when nothing is pending, and its result comes back through
            // onEventMainThread.
            showUpdateDialog(pendingUpdate);
            pendingUpdate = null;
        } else {
            UpdateManager.checkUpdate();
        }

        /*
        服务器配置信息请求
         */
        ServerConfigRequest.request();

        /*
        加载XPJS
         */
        XpJsManager.getXpScript();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so a destroyed activity gets no more update
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
