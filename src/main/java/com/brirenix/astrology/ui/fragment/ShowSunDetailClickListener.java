/*
 * Click listener that calls openBook on BoardShowFragment with its sunSign when the bound view is
 * clicked.
 */
package com.brirenix.astrology.ui.fragment;

import android.view.View;

class ShowSunDetailClickListener implements View.OnClickListener {
    final BoardShowFragment showFragment;

    ShowSunDetailClickListener(BoardShowFragment boardShowFragment) {
        showFragment = boardShowFragment;
    }

    @Override
    public void onClick(View v) {
        showFragment.openBook(showFragment.sunSign);
    }
}
