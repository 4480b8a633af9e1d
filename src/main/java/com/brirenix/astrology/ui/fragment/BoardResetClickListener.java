package com.brirenix.astrology.ui.fragment;

import android.view.View;

class BoardResetClickListener implements View.OnClickListener {
    final BoardFragment fragment;

    BoardResetClickListener(BoardFragment boardFragment) {
        fragment = boardFragment;
    }

    @Override
    public void onClick(View view) {
        // Fills the province and city fields from selectedProvince and selectedCity, the texts
        // stored by BoardCityWheelListener and BoardDateWheelListener.
        fragment.provinceView.setText(fragment.selectedProvince);
        fragment.cityView.setText(fragment.selectedCity);
    }
}
