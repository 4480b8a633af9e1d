package com.brirenix.astrology.ui.fragment;

import android.view.View;

import com.brirenix.astrology.R;

class SelectSignClickListener implements View.OnClickListener {
    final LuckFragment fragment;

    SelectSignClickListener(LuckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelectSignFragment f = new SelectSignFragment();
        fragment.getActivity().f().a()
                .a(R.anim.slide_in_left, R.anim.slide_out_right)
                .b(R.id.main_luck_fragment_container, f)
                .a();
    }
}
