/*
 * Shows each array element's String.valueOf as a single-line, centred TextView with the adapter's
 * size and colour. View creation and text binding are left to the base class.
 */
package com.brirenix.timeselector.view.dateSelector.wheelcity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of an array, each as a centred TextView.
 */
public class ArrayWheelAdapter<T> extends TextWheelAdapter {
    private final T[] items;
    /**
     * In sp.
     */
    private int textSize = 18;
    private int textColor = 0xFF333333;

    public ArrayWheelAdapter(Context context, T[] items) {
        // Layout id 0 and text id 0 make the base class build a plain TextView, which the cast in
        // getItemView depends on.
        super(context, 0, 0);
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A null element shows as the text "null" rather than throwing.
        return String.valueOf(items[index]);
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        TextView view = (TextView) super.getItemView(index, cachedView, parent);
        // Styling is applied on every call, so setter changes show on the next redraw. The int
        // overload takes sp units.
        view.setTextSize(textSize);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        // Half the pixel text size goes above and below the text: 18 sp at a scaled density of 3
        // is 54 px, giving 27 px on each side.
        int padding = (int) view.getTextSize() / 2;
        view.setPadding(0, padding, 0, padding);
        return view;
    }
}
