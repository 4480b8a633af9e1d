/*
 * Keeps a NewsFragment's tab strip in step with its pager. When a page is selected, it marks that
 * tab and scrolls the strip so the tab sits centred.
 */
package com.brirenix.astrology.ui.fragment;

import android.support.v4.view.ViewPager;

import com.brirenix.astrology.c.DisplayUtil;

class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewsFragment fragment;

    NewsPageChangeListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
        // The target x is the tab's left, minus half of DisplayUtil.getShortSide, plus half the
        // tab width. A tab at 500 and 120 wide, with a short side of 1080, gives 500 - 540 + 60 =
        // 20.
        fragment.tabsScrollView.smoothScrollTo(fragment.tabsContainer.getChildAt(position).getLeft() - DisplayUtil.getShortSide(fragment.getContext()) / 2 + fragment.tabsContainer.getChildAt(position).getWidth() / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
