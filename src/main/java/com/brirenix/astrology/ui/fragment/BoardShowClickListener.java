/*
 * Click handler that opens a BoardShowFragment's book for the fragment's moonSign, read at the
 * moment of the click.
 */
package com.brirenix.astrology.ui.fragment;

import android.view.View;

class BoardShowClickListener implements View.OnClickListener {
    final BoardShowFragment fragment;

    BoardShowClickListener(BoardShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openBook(fragment.moonSign);
    }
}
