/*
 * Shows the fortune screen for one star sign taken from the "star" argument. onCreate reads the
 * sign and saves it under "luck_star_sign", which SelectSignFragment reads back for its cancel
 * button. onCreateView inflates the layout and, from KitKat on, moves the header below the status
 * bar. onActivityCreated fills the header from ZodiacHelper resources, starts FortuneLoader with
 * LuckFortuneCallback and builds a five-tab pager; sign switching and the book go through
 * listeners that receive this fragment.
 */
package com.brirenix.astrology.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.ZodiacHelper;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.model.loader.FortuneLoader;
import com.brirenix.astrology.ui.adapter.FortunePagerAdapter;
import com.ralmeza.common.ui.view.HackyViewPager;

/**
 * @decription 每日运势
 */
public class LuckFragment extends BaseStarFragment{
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ImageView switchStarIv;
    AppBarLayout appBar;

    private ImageView starSignIv;
    private ImageView starSignTitleIv;
    private TextView starSignEngTv;
    private TextView starSignDateTv;

    private HackyViewPager viewPager;

    /**
     * Sign number from the "star" argument; SelectSignFragment passes 1 for aquarius through 12
     * for capricorn, or its saved value.
     */
    int starSign;

    ImageView backgroundIv;
    RelativeLayout titleContentRl;
    FortunePagerAdapter pagerAdapter;

    /**
     * Made when the fragment is constructed, so it posts to the looper of the constructing thread.
     */
    Handler handler = new Handler();

    private FortuneLoader.FortuneCallback dataListener = new LuckFortuneCallback(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding an int under "star"; a missing key gives 0, and null
        // arguments throw.
        starSign = getArguments().getInt("star");
        // Saved so that a later SelectSignFragment can reopen this sign from its cancel button.
        PreferenceStore.applyInt("luck_star_sign", starSign);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts must contain every id looked up below, since each result is cast and used
        // without a null check.
        View rootView = inflater.inflate(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.layout.luck_fragment_layout2: R.layout.luck_fragment_layout, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.luck_tool_bar);
        tabLayout = (TabLayout) rootView.findViewById(R.id.luck_tab_layout);
        switchStarIv = (ImageView) rootView.findViewById(R.id.luck_switch_star_iv);
        appBar = (AppBarLayout) rootView.findViewById(R.id.luck_app_bar);

        starSignIv = (ImageView) rootView.findViewById(R.id.luck_star_sign_iv);
        starSignTitleIv = (ImageView) rootView.findViewById(R.id.luck_star_sign_title_iv);
        starSignEngTv = (TextView) rootView.findViewById(R.id.luck_star_sign_eng_tv);
        starSignDateTv = (TextView) rootView.findViewById(R.id.luck_star_sign_date_tv);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.luck_view_pager);

        backgroundIv = (ImageView) rootView.findViewById(R.id.luck_background_iv);
        titleContentRl = (RelativeLayout) rootView.findViewById(R.id.luck_title_content_rl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar: push the title down and grow the toolbar by the status bar height
            int statusBarHeight = getStatusBarHeight(getContext());
            View titleLayout = rootView.findViewById(R.id.luck_title_rl);
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) titleLayout.getLayoutParams();
            params.topMargin = statusBarHeight;
            titleLayout.setLayoutParams(params);

            CollapsingToolbarLayout.LayoutParams params2 = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            // Example: a 168 px toolbar with a 72 px status bar becomes 240 px. The minimum height
            // matches it, so the collapsed bar still spans the status bar area.
            params2.height = statusBarHeight + params2.height;
            toolbar.setLayoutParams(params2);
            toolbar.setMinimumHeight(params2.height);
            // Fitting system windows is turned off on the root, main_content and the app bar
            // because the status bar offset is already applied by hand; left on, the system would
            // pad them a second time.
            rootView.setFitsSystemWindows(false);
            rootView.findViewById(R.id.main_content).setFitsSystemWindows(false);
            appBar.setFitsSystemWindows(false);
        }

        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switchStarIv.setOnClickListener(new SelectSignClickListener(this));
        titleContentRl.setOnClickListener(new BookClickListener(this));

        starSignIv.setImageResource(ZodiacHelper.getWhiteIconRes(starSign));
        starSignTitleIv.setImageResource(ZodiacHelper.getTitleImageRes(starSign));
        starSignEngTv.setText(ZodiacHelper.getEnglishNameRes(starSign));
        String dateRange = getString(ZodiacHelper.getDateRes(starSign));
        // Pads the en dash with spaces, so a range such as 3.21–4.19 shows as 3.21 – 4.19.
        starSignDateTv.setText(dateRange.replace("–", " – "));
        FortuneLoader.getInstance().load(starSign, dataListener);

        // Pager pages live in this fragment's child manager, so they go when it is replaced.
        pagerAdapter = new FortunePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Passing false stops the tabs from re-syncing when the adapter's data changes; the five
        // labels are then added by hand.
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.today));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tomorrow));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.this_week));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.this_month));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.this_year));
    }
}
