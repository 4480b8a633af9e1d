/*
 * Click listener that copies a DateTimeSelector's formatted selection into BoardFragment's
 * yearView, reading the selector at click time; it differs from BoardDayClickListener only in the
 * target view.
 */
package com.brirenix.astrology.ui.fragment;

import android.view.View;

import com.brirenix.timeselector.view.dateSelector.wheelview.DateTimeSelector;

class BoardWheelItemClickListener implements View.OnClickListener {
    final BoardFragment fragment;
    final DateTimeSelector selector;

    BoardWheelItemClickListener(BoardFragment boardFragment, DateTimeSelector dateTimeSelector) {
        fragment = boardFragment;
        selector = dateTimeSelector;
    }

    @Override
    public void onClick(View view) {
        fragment.yearView.setText(selector.formatSelection());
    }
}
