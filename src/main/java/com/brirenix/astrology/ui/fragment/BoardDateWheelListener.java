package com.brirenix.astrology.ui.fragment;

import com.brirenix.timeselector.view.dateSelector.wheelcity.AddressData;
import com.brirenix.timeselector.view.dateSelector.wheelcity.WheelScrollListener;
import com.brirenix.timeselector.view.dateSelector.wheelcity.WheelView;

/**
 * When the watched wheel stops, the district wheel is refilled for the current province and
 * newValue. selectedCity then takes the AddressData.cities entry at the province and city
 * indexes.
 */
class BoardDateWheelListener implements WheelScrollListener {
    final BoardFragment fragment;
    final WheelView districtWheel;
    final String[][][] districts;
    final WheelView provinceWheel;
    final WheelView cityWheel;

    BoardDateWheelListener(BoardFragment boardFragment,
            WheelView districtWheelView,
            String[][][] districtNames,
            WheelView provinceWheelView,
            WheelView cityWheelView) {
        fragment = boardFragment;
        districtWheel = districtWheelView;
        districts = districtNames;
        provinceWheel = provinceWheelView;
        cityWheel = cityWheelView;
    }

    @Override
    public void onScrollingFinished(WheelView wheel, int oldValue, int newValue) {
        fragment.updateDistrictList(districtWheel, districts, provinceWheel.getCurrentItem(),
                newValue);
        // Both indexes are read from the wheels when the event fires, so each wheel must already
        // show its new position. An index past either array bound throws
        // ArrayIndexOutOfBoundsException.
        fragment.selectedCity = AddressData.cities[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()];
    }
}
