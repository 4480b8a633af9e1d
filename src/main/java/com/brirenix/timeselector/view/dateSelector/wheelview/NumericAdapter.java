/*
 * Maps index i to the decimal string of min + i, so the wheel lists min through max in order.
 */
package com.brirenix.timeselector.view.dateSelector.wheelview;

/**
 * The numbers from min to max, both included.
 */
public class NumericAdapter implements WheelAdapter {
    private final int min;
    private final int max;

    public NumericAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        // For example, min 1 and max 12 give 12 items; max equal to min - 1 gives 0.
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        return Integer.toString(min + index);
    }
}
