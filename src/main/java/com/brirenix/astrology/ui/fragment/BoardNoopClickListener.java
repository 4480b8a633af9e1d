/*
 * Click listener bound to a BoardFragment; its onClick is empty and leaves all state unchanged.
 */
package com.brirenix.astrology.ui.fragment;

import android.view.View;

class BoardNoopClickListener implements View.OnClickListener {
    final BoardFragment fragment;

    BoardNoopClickListener(BoardFragment boardFragment) {
        fragment = boardFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
