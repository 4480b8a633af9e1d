/*
 * Draws each row by rendering the adapter's item view into the canvas, replacing the base class's
 * plain text. Row height comes from measuring item 0 of the adapter. A second list of listeners
 * hears every current-item change that the base class reports through notifyChanged. Install the
 * adapter with setViewAdapter rather than setAdapter, because drawItem reads viewAdapter.
 */
package com.brirenix.timeselector.view.dateSelector.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.brirenix.timeselector.view.dateSelector.wheelcity.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel whose items are its adapter's item views; scrolls like the text wheel.
 */
public class WheelView extends com.brirenix.timeselector.view.dateSelector.wheelview.WheelView {
    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();
    private TextWheelAdapter viewAdapter;
    /**
     * One view is reused for every row: it is refilled, measured, laid out and drawn for each
     * index in turn.
     */
    private View itemView;
    /**
     * The cached row height; 0 means not yet measured.
     */
    private int itemHeight;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(TextWheelAdapter adapter) {
        viewAdapter = adapter;
        // The cache is cleared before setAdapter, which requests a layout, so the next measure
        // uses the new adapter's first item.
        itemView = null;
        itemHeight = 0;
        setAdapter(adapter);
    }

    public void addChangingListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void notifyChanged(int oldItem) {
        super.notifyChanged(oldItem);
        for (WheelScrollListener listener : scrollListeners) {
            // These listeners run after the base ones and get the already-updated current item.
            listener.onScrollingFinished(this, oldItem, getCurrentItem());
        }
    }

    /**
     * The measured height of an item view.
     */
    @Override
    protected int getItemHeight() {
        if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemCount() > 0) {
            // Item 0's natural height is taken as every row's height; a measure spec of 0 is
            // UNSPECIFIED.
            itemView = viewAdapter.getItemView(0, itemView, null);
            itemView.measure(0, 0);
            itemHeight = itemView.getMeasuredHeight();
        }
        // Falls back to the text-based height while nothing can be measured, for example with an
        // empty adapter.
        return itemHeight > 0 ? itemHeight : super.getItemHeight();
    }

    @Override
    protected void drawItem(Canvas canvas, int index, int top) {
        int height = getItemHeight();
        itemView = viewAdapter.getItemView(index, itemView, null);
        // The exact width and row height put every item in the same box, so rows line up with the
        // selection lines.
        itemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        itemView.layout(0, 0, getWidth(), height);
        // save and restore keep the translation from carrying over to the next item.
        canvas.save();
        canvas.translate(0, top);
        itemView.draw(canvas);
        canvas.restore();
    }
}
