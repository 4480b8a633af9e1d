/*
 * Asks a NewsContentFragment to load more news once scrolling has stopped with the last item of
 * its adapter on screen.
 */
package com.brirenix.astrology.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class NewsContentScrollListener extends RecyclerView.OnScrollListener {
    final NewsContentFragment fragment;

    NewsContentScrollListener(NewsContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // All three conditions must hold: an adapter exists, the list is idle, and the last
        // visible position reaches the count minus one. With 20 items that is position 19. The
        // cast requires the list to use a LinearLayoutManager.
        if (fragment.newsAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= fragment.newsAdapter.getItemCount() - 1) {
            fragment.loadMoreIfNeeded();
        }
    }

}
