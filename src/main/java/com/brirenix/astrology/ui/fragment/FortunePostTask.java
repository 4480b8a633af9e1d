package com.brirenix.astrology.ui.fragment;

import com.brirenix.astrology.model.bean.FortuneView;

class FortunePostTask implements Runnable {

    final LuckFortuneCallback outer;
    final FortuneView fortune;

    FortunePostTask(LuckFortuneCallback outer, FortuneView fortune) {
        this.outer = outer;
        this.fortune = fortune;
    }

    @Override
    public void run() {
        outer.fragment.pagerAdapter.setFortuneView(fortune);
    }
}
