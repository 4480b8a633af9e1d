/*
 * Opens BoardNewsActivity for a tapped template. Every {sun} placeholder in the template is
 * replaced with the English key of the activity's sign, and the result is passed as the "api"
 * extra, so that screen fetches the article from it.
 */
package com.brirenix.astrology.ui.activity;

import android.content.Intent;

import com.brirenix.astrology.ZodiacHelper;
import com.brirenix.astrology.ui.adapter.BoardDetailAdapter;

class BookItemClickListener implements BoardDetailAdapter.OnItemClickListener {
    final BookListTask task;

    BookItemClickListener(BookListTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(boolean isApi, String template) {
        String url = template.replace("{sun}", ZodiacHelper.getEnglishKey(task.callback.activity.starIndex));
        Intent intent = new Intent();
        intent.putExtra("api", url);
        intent.setClass(task.callback.activity, BoardNewsActivity.class);
        task.callback.activity.startActivity(intent);
    }
}
