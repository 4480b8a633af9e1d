/*
 * Click listener bound to a BoardFragment whose onClick is empty, so clicks have no effect.
 */
package com.brirenix.astrology.ui.fragment;

import android.view.View;

class BoardEmptyClickListener implements View.OnClickListener {
    final BoardFragment fragment;

    BoardEmptyClickListener(BoardFragment boardFragment) {
        fragment = boardFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
