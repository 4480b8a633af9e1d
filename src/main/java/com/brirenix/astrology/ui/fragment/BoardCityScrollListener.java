/*
 * Wheel scroll listener bound to a BoardFragment; onScrollingFinished receives the wheel and its
 * old and new item indexes but reads and changes nothing.
 */
package com.brirenix.astrology.ui.fragment;

import com.brirenix.timeselector.view.dateSelector.wheelcity.WheelScrollListener;
import com.brirenix.timeselector.view.dateSelector.wheelcity.WheelView;

class BoardCityScrollListener implements WheelScrollListener {
    final BoardFragment fragment;

    BoardCityScrollListener(BoardFragment boardFragment) {
        fragment = boardFragment;
    }

    @Override
    public void onScrollingFinished(WheelView wheel, int oldValue, int newValue) {
    }
}
