/*
 * Fills BoardShowFragment's adapter when templates load. The loaded list becomes beans, and a
 * saved analysis text is put first as a reading item. Failure leaves the screen as it is.
 */
package com.brirenix.astrology.ui.fragment;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.model.helper.BoardItem;
import com.brirenix.astrology.model.loader.TemplateLoader;

import java.util.ArrayList;

class BoardShowDataListener implements TemplateLoader.TemplateCallback {
    final BoardShowFragment showFragment;

    BoardShowDataListener(BoardShowFragment boardShowFragment) {
        showFragment = boardShowFragment;
    }

    @Override
    public void onSuccess(ArrayList<BoardItem> boardItems) {
        showFragment.beans = boardItems;
        String detailStr = PreferenceStore.getString("zodiac_analysis_detail", "");
        if (!StringUtil.isEmpty(detailStr)) {
            BoardItem detail = new BoardItem();
            detail.setIconRes(R.mipmap.board_reading);
            detail.setContent(detailStr);
            detail.setTitle("星盘解读");
            // Index 0 puts the reading first. beans is the same list object the loader passed in,
            // so it is that list that grows.
            showFragment.beans.add(0, detail);
        }
        // Lines are normalized after the insert, so the added reading item is processed along with
        // the loaded ones.
        TemplateLoader.getInstance().normalizeLines(showFragment.beans);
        showFragment.adapter.setItems(showFragment.beans);
    }

    @Override
    public void onFailure() {
    }
}
