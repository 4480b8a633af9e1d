/*
 * Click listener that finishes the BookActivity it was built with, whichever view was clicked.
 */
package com.brirenix.astrology.ui.activity;

import android.view.View;

class BookCloseListener implements View.OnClickListener {
    final BookActivity bookActivity;

    BookCloseListener(BookActivity bookActivity) {
        this.bookActivity = bookActivity;
    }

    @Override
    public void onClick(View v) {
        bookActivity.finish();
    }
}
