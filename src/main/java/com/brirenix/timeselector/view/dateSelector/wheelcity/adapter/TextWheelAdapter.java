package com.brirenix.timeselector.view.dateSelector.wheelcity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirenix.timeselector.view.dateSelector.wheelview.WheelAdapter;

/**
 * Item views showing text: inflated from itemLayout, whose TextView itemTextRes gets the text,
 * or plain TextViews when itemLayout is 0.
 */
public abstract class TextWheelAdapter implements WheelAdapter {
    private final Context context;
    private final int itemLayout;
    private int itemTextRes;

    protected TextWheelAdapter(Context context, int itemLayout, int itemTextRes) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.itemTextRes = itemTextRes;
    }

    public void setItemTextResource(int itemTextRes) {
        this.itemTextRes = itemTextRes;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Fills cachedView, or a new view when it is null.
     */
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            view = itemLayout == 0 ? new TextView(context)
                    : LayoutInflater.from(context).inflate(itemLayout, parent, false);
            // TextView.setText needs layout params once the view has been laid out
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView text = (TextView) (itemTextRes == 0 ? view : view.findViewById(itemTextRes));
        text.setText(getItemText(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        return getItemCount();
    }

    @Override
    public String getItem(int index) {
        return getItemText(index).toString();
    }
}
