/*
 * Pages the five periods of a FortuneView (today, tomorrow, week, month, year) as
 * LuckDetailFragment pages. Until setFortuneView is given a value, the count is 0. After that,
 * getItem puts the chosen period under "info" and its index under "page" in the fragment's
 * arguments. Because getItemPosition returns POSITION_NONE, each new FortuneView makes the pager
 * rebuild every page.
 */
package com.brirenix.astrology.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brirenix.astrology.model.bean.FortuneView;
import com.brirenix.astrology.ui.fragment.LuckDetailFragment;

public class FortunePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Null until setFortuneView; getCount and getItem both check it.
     */
    private FortuneView fortuneView;

    public FortunePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // A fragment is made for any position, but arguments are set only when fortuneView is not
        // null.
        fragment = new LuckDetailFragment();
        if (fortuneView != null) {
            // Position maps to period as 0 today, 1 tomorrow, 2 week, 3 month, 4 year, and the
            // same number is stored as "page". A position outside 0 to 4 leaves the bundle empty.
            switch (position) {
                case 0:
                    bundle.putSerializable("info", fortuneView.getToday());
                    bundle.putInt("page", 0);
                    break;
                case 1:
                    bundle.putSerializable("info", fortuneView.getTomorrow());
                    bundle.putInt("page", 1);
                    break;
                case 2:
                    bundle.putSerializable("info", fortuneView.getWeek());
                    bundle.putInt("page", 2);
                    break;
                case 3:
                    bundle.putSerializable("info", fortuneView.getMonth());
                    bundle.putInt("page", 3);
                    break;
                case 4:
                    bundle.putSerializable("info", fortuneView.getYear());
                    bundle.putInt("page", 4);
                    break;
            }
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // One page per case in getItem, or none until data is set.
        return (fortuneView == null ? 0 : 5);
    }

    /**
     * Pages made for an earlier FortuneView are made again for the new one.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Replacing the view is followed by notifyDataSetChanged() on the base class.
     */
    public void setFortuneView(FortuneView fortuneView) {
        this.fortuneView = fortuneView;
        notifyDataSetChanged();
    }
}
