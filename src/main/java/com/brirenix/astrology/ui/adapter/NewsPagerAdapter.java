/*
 * Makes one NewsContentFragment page per title and passes the title under "news" in the fragment's
 * arguments. With a null title list the pager still reports five pages, and those fragments get
 * empty arguments.
 */
package com.brirenix.astrology.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brirenix.astrology.ui.fragment.NewsContentFragment;

import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;

    public NewsPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        NewsContentFragment fragment = new NewsContentFragment();
        Bundle bundle = new Bundle();
        // A null or empty list gives an empty bundle; otherwise the position indexes straight into
        // the list.
        if (titles != null && titles.size() > 0) {
            bundle.putString("news", titles.get(position));
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return (titles != null ? titles.size() : 5);
    }
}
