/*
 * Opens BoardNewsActivity for an item clicked in BoardDetailAdapter. The link goes in the "api"
 * extra when isApi is true and in "content" otherwise.
 */
package com.brirenix.astrology.ui.fragment;

import android.content.Intent;

import com.brirenix.astrology.ZodiacHelper;
import com.brirenix.astrology.ui.activity.BoardNewsActivity;
import com.brirenix.astrology.ui.adapter.BoardDetailAdapter;

class BoardNewsLinkListener implements BoardDetailAdapter.OnItemClickListener {
    final BoardShowFragment showFragment;

    BoardNewsLinkListener(BoardShowFragment boardShowFragment) {
        showFragment = boardShowFragment;
    }

    @Override
    public void onItemClick(boolean isApi, String url) {
        if (isApi) {
            // Each {sun}, {moon} and {arc} in the link becomes the English name string of sunSign,
            // moonSign and ascSign. String.replace swaps every occurrence, so a link ending in
            // ?s={sun}&m={moon} gets both names filled in.
            url = url.replace("{sun}", showFragment.getString(ZodiacHelper.getEnglishNameRes(showFragment.sunSign)))
                    .replace("{moon}", showFragment.getString(ZodiacHelper.getEnglishNameRes(showFragment.moonSign)))
                    .replace("{arc}", showFragment.getString(ZodiacHelper.getEnglishNameRes(showFragment.ascSign)));
            Intent intent = new Intent();
            intent.putExtra("api", url);
            intent.setClass(showFragment.getContext(), BoardNewsActivity.class);
            showFragment.startActivity(intent);
        } else {
            // Non-API text is passed on unchanged.
            Intent intent = new Intent();
            intent.putExtra("content", url);
            intent.setClass(showFragment.getContext(), BoardNewsActivity.class);
            showFragment.startActivity(intent);
        }
    }
}
