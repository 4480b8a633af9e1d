package com.brirenix.timeselector.view.dateSelector.wheelview;

/**
 * Text items of a wheel.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
