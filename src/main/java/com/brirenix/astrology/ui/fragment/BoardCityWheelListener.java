package com.brirenix.astrology.ui.fragment;

import com.brirenix.timeselector.view.dateSelector.wheelcity.AddressData;
import com.brirenix.timeselector.view.dateSelector.wheelcity.WheelScrollListener;
import com.brirenix.timeselector.view.dateSelector.wheelcity.WheelView;

/**
 * When the watched wheel stops, the city wheel is refilled for newValue, and selectedProvince takes
 * the AddressData.provinces entry at the province index.
 */
class BoardCityWheelListener implements WheelScrollListener {
    final BoardFragment fragment;
    final WheelView cityWheel;
    final String[][] cities;
    final WheelView provinceWheel;

    BoardCityWheelListener(BoardFragment boardFragment,
            WheelView cityWheelView,
            String[][] cityNames,
            WheelView provinceWheelView) {
        fragment = boardFragment;
        cityWheel = cityWheelView;
        cities = cityNames;
        provinceWheel = provinceWheelView;
    }

    @Override
    public void onScrollingFinished(WheelView wheel, int oldValue, int newValue) {
        fragment.updateCityList(cityWheel, cities, newValue);
        // Read after the refill. The index comes from provinceWheel, not from newValue.
        fragment.selectedProvince = AddressData.provinces[provinceWheel.getCurrentItem()];
    }
}
