package com.brirenix.astrology.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.brirenix.astrology.R;

class OpenBoardClickListener implements View.OnClickListener {
    final BoardShowFragment showFragment;

    OpenBoardClickListener(BoardShowFragment boardShowFragment) {
        showFragment = boardShowFragment;
    }

    @Override
    public void onClick(View v) {
        BoardFragment boardFragment = new BoardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("todo", true);
        boardFragment.setArguments(bundle);
        // getActivity() returns null once the fragment is detached, and this call would then
        // throw.
        showFragment.getActivity().getSupportFragmentManager()
                .beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.main_board_fragment_container, boardFragment).commit();
    }
}
