/*
 * Click listener that calls openBook on BoardShowFragment with its ascSign; the moonSign field is
 * not read here.
 */
package com.brirenix.astrology.ui.fragment;

import android.view.View;

class ShowMoonDetailClickListener implements View.OnClickListener {
    final BoardShowFragment showFragment;

    ShowMoonDetailClickListener(BoardShowFragment boardShowFragment) {
        showFragment = boardShowFragment;
    }

    @Override
    public void onClick(View v) {
        showFragment.openBook(showFragment.ascSign);
    }
}
