/*
 * Click handler that starts BookActivity from a LuckFragment and passes the fragment's starSign
 * under the "star" extra.
 */
package com.brirenix.astrology.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.brirenix.astrology.ui.activity.BookActivity;

class BookClickListener implements View.OnClickListener {
    final LuckFragment fragment;

    BookClickListener(LuckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Read at click time, so a sign changed after the listener was set is the one that is
        // sent.
        intent.putExtra("star", fragment.starSign);
        intent.setClass(fragment.getContext(), BookActivity.class);
        fragment.startActivity(intent);
    }
}
