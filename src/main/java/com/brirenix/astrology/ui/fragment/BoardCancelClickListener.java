/*
 * Click listener bound to a BoardFragment; its onClick is empty, so a click changes nothing.
 */
package com.brirenix.astrology.ui.fragment;

import android.view.View;

class BoardCancelClickListener implements View.OnClickListener{
    final BoardFragment fragment;

    BoardCancelClickListener(BoardFragment boardFragment) {
        fragment = boardFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
