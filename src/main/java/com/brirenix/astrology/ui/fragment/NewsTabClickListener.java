/*
 * Click handler for one news category tab, bound to that tab's index and category name.
 */
package com.brirenix.astrology.ui.fragment;

import android.view.View;

import com.ralmeza.common.stats.EventStats;

class NewsTabClickListener implements View.OnClickListener {
    final NewsFragment fragment;
    final int position;
    final String category;

    NewsTabClickListener(NewsFragment fragment, int position, String category) {
        this.fragment = fragment;
        this.position = position;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // Moves the pager, marks the tab itself, then records a "news_category_tab" event carrying
        // the category.
        fragment.viewPager.setCurrentItem(position);
        fragment.selectTab(position);
        EventStats.onEvent(fragment.getActivity(), "news_category_tab", category);
    }
}
