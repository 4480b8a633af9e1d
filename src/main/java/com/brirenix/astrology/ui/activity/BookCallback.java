/*
 * Bridges TemplateLoader results for one BookActivity to the UI thread by posting a BookListTask
 * with the loaded BoardItem list.
 */
package com.brirenix.astrology.ui.activity;

import com.brirenix.astrology.model.helper.BoardItem;
import com.brirenix.astrology.model.loader.TemplateLoader;

import java.util.ArrayList;

class BookCallback implements TemplateLoader.TemplateCallback {
    final BookActivity activity;

    BookCallback(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<BoardItem> list) {
        activity.runOnUiThread(new BookListTask(this, list));
    }

    @Override
    public void onFailure() {

    }
}
