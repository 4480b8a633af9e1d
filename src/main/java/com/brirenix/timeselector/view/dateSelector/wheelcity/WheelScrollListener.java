package com.brirenix.timeselector.view.dateSelector.wheelcity;

/**
 * Hears every change of a wheel's current item.
 */
public interface WheelScrollListener {
    void onScrollingFinished(WheelView wheel, int oldValue, int newValue);
}
