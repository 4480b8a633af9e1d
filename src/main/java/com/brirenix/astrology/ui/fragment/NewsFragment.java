/*
 * Shows a row of news tag tabs above a pager with one page per tag. Tags come from
 * ServerConfigRequest, or from a built-in list of five labels when it returns null or none.
 * buildTabs makes one TextView per tag inside a horizontal LinearLayout, and selectTab highlights
 * the TextView whose view tag equals the chosen tag. NewsPageChangeListener receives this
 * fragment; NewsTabClickListener also gets each tab's index and text.
 */
package com.brirenix.astrology.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.c.DisplayUtil;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.model.net.request.ServerConfigRequest;
import com.brirenix.astrology.ui.adapter.NewsPagerAdapter;
import com.ralmeza.common.ui.view.HackyViewPager;

import java.util.Arrays;
import java.util.List;

public class NewsFragment extends BaseStarFragment {

    HackyViewPager viewPager;

    HorizontalScrollView tabsScrollView;
    LinearLayout tabsContainer;

    List<String> tags = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_fragment_layout, container, false);
        tabsScrollView = (HorizontalScrollView) rootView.findViewById(R.id.news_tabs_sv);
        tags = ServerConfigRequest.getTags();
        // A null or empty server list falls back to these labels; Arrays.asList gives a fixed-size
        // list.
        if (tags == null || tags.size() == 0) {
            String[] tagsArr = {"推荐", "爱情", "测试", "运势", "星座知识"};
            tags = Arrays.asList(tagsArr);
        }
        // Needs tags and tabsScrollView to be set first.
        buildTabs();

        viewPager = (HackyViewPager) rootView.findViewById(R.id.news_view_pager);
        viewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager(), tags));

        fitStatusBar(rootView.findViewById(R.id.news_title_rl));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first tab is highlighted by hand, since the page change listener is added only
        // afterwards and would not see the starting page.
        viewPager.setCurrentItem(0);
        selectTab(0);
        viewPager.addOnPageChangeListener(new NewsPageChangeListener(this));

    }

    void selectTab(int i) {
        // An index past the tag list is ignored. Otherwise every TextView is compared by its view
        // tag, so tags with the same text would all be highlighted.
        if (i < tags.size()) {
            int activeColor = getResources().getColor(R.color.white);
            int normalColor = getResources().getColor(R.color.alpha_75_white);
            int childCount = tabsContainer.getChildCount();
            for (int j = 0; j < childCount; ++j) {
                View child = tabsContainer.getChildAt(j);
                if (child instanceof TextView) {
                    if (StringUtil.equalsSafe((String) child.getTag(), tags.get(i))) {
                        ((TextView) child).setTextColor(activeColor);
                        ((TextView)child).getPaint().setFakeBoldText(true);
                    } else {
                        ((TextView) child).setTextColor(normalColor);
                        ((TextView)child).getPaint().setFakeBoldText(false);
                    }
                }
            }
        }
    }

    private void buildTabs() {
        tabsContainer = new LinearLayout(getContext());
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setVerticalGravity(Gravity.CENTER_VERTICAL);
        int index = 0;
        for (String t : tags) {
            TextView child = new TextView(getActivity());
            child.setText(t);
            child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            child.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins scale with the screen's short side over 640. With a 1080 px short side, the
            // right margin is 1080 * 38 / 640 = 64 px after integer division, and the first tab's
            // left margin is 1080 * 30 / 640 = 50 px.
            params.rightMargin = DisplayUtil.getShortSide(MyApplication.getInstance()) * 38 / 640;
            if (index == 0) {
                params.leftMargin = DisplayUtil.getShortSide(MyApplication.getInstance()) * 30 / 640;
            }
            child.setLayoutParams(params);
            // The view tag is what selectTab matches against.
            child.setTag(t);
            child.setOnClickListener(new NewsTabClickListener(this, index, t));
            tabsContainer.addView(child);
            index++;
        }
        // A HorizontalScrollView holds only one child, so buildTabs can run only once per inflated
        // view.
        tabsScrollView.addView(tabsContainer);
    }

}
