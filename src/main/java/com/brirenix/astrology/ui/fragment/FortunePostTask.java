/*
 * Runnable that hands one loaded FortuneView to the pager adapter of the fragment behind a
 * LuckFortuneCallback. It is posted through that fragment's handler, so the adapter update runs on
 * the handler's thread.
 */
package com.brirenix.astrology.ui.fragment;

import com.brirenix.astrology.model.bean.FortuneView;

class FortunePostTask implements Runnable {

    final LuckFortuneCallback callback;
    final FortuneView fortune;

    FortunePostTask(LuckFortuneCallback callback, FortuneView fortune) {
        this.callback = callback;
        this.fortune = fortune;
    }

    @Override
    public void run() {
        callback.fragment.pagerAdapter.setFortuneView(fortune);
    }
}
