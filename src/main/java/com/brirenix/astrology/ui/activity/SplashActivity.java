/*
 * Runs the first-launch guide: four full-screen images in a SplashViewPager, with a row of dots
 * marking the current page. onCreate builds the dots before the pager, requests the server config
 * and sets the first-login flag to false. The pager's page-change and last-page callbacks go to
 * SplashPageChangeListener and SplashEnterListener, both of which are given this activity.
 */
package com.brirenix.astrology.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.model.net.request.ServerConfigRequest;
import com.brirenix.astrology.ui.view.SplashViewPager;
import com.brirenix.astrology.c.DisplayUtil;
import com.ralmeza.common.ui.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * App展示界面
 */
public class SplashActivity extends BaseActivity {
    private SplashViewPager viewPager;
    private List<View> pageViews;
    private LinearLayout dotContainer;
    boolean started = false;

    /**
     * The length of this array sets both the page count and the dot count.
     */
    private int[] guideImages = {
            R.mipmap.guide1,
            R.mipmap.guide2,
            R.mipmap.guide3,
            R.mipmap.guide4
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        bindViews();
        setupUi();
        ServerConfigRequest.request();
        // WelcomeActivity reads this key with a default of true, so after this write it opens
        // MainActivity instead of this guide.
        PreferenceStore.putBoolean("is_first_login", false);
    }

    private void bindViews() {
        viewPager = (SplashViewPager) findViewById(R.id.splash_viewpager);
        dotContainer = (LinearLayout) findViewById(R.id.container);
    }

    private void setupUi() {
        // The dots are built first so that updateDots(0) has children to draw into.
        setupDots();
        setupPager();
    }

    /**
     * 设置引导页
     */
    private void setupPager() {
        loadPages();
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new SplashPageChangeListener(this));
        viewPager.setLastPageCallback(new SplashEnterListener(this));
    }

    /**
     * 加载页面中的图片
     */
    private void loadPages() {
        // Every page is inflated once up front and kept, so the adapter reuses the same views.
        pageViews = new ArrayList<>(guideImages.length);
        for (int i = 0 ; i < guideImages.length; i ++) {
            View page = View.inflate(this, R.layout.splash_full_image, null);
            ImageView guideIv = (ImageView) page.findViewById(R.id.splash_iv);
            Glide.with(this).load(guideImages[i]).into(guideIv);
            pageViews.add(page);
        }
    }

    /**
     * 设置底部圆点，默认选中第一个
     */
    private void setupDots() {
        // 圆点大小按720宽度下15像素等比缩放
        int dotSize = DisplayUtil.getShortSide(MyApplication.getInstance()) * 15 / 720;
        // For example, a 1080 px short side gives 1080*15/720 = 22 px dots, since integer division
        // drops the .5; the margins stay a fixed 3 px per side.
        for (int i = 0; i < guideImages.length; i ++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = 3;
            lp.rightMargin = 3;
            dot.setLayoutParams(lp);
            dotContainer.addView(dot);
        }
        updateDots(0);
    }

    /**
     * 更新底部圆点
     * @param page 页面
     */
    void updateDots(int page) {
        // Dot i is child i of dotContainer because setupDots adds the dots in order; a page
        // outside 0 to 3 leaves every dot gray.
        for (int i = 0; i < guideImages.length; i++) {
            if (i == page) {
                Glide.with(this).load(R.mipmap.circle_black)
                        .into((ImageView) dotContainer.getChildAt(i));
            } else {
                Glide.with(this).load(R.mipmap.circle_gray)
                        .into((ImageView) dotContainer.getChildAt(i));
            }
        }
    }

    /**
     * 新手引导适配器
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        /**
         * Returns the page view itself as the key, which isViewFromObject then matches by
         * identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
