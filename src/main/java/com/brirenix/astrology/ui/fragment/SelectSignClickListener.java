/*
 * Click handler that swaps the LuckFragment's container content for a new SelectSignFragment,
 * sliding in from the left and out to the right.
 */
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
        // The replacement is not put on the back stack, and getActivity() must be non-null when
        // the click arrives.
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.main_luck_fragment_container, f)
                .commit();
    }
}
