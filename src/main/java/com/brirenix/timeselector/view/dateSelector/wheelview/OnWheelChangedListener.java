package com.brirenix.timeselector.view.dateSelector.wheelview;

/**
 * Hears every change of a wheel's current item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
