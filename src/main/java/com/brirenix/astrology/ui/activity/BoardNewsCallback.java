/*
 * Receives ArticleLoader results for one BoardNewsActivity and hands each result to the UI thread,
 * as an ArticleLoadedTask or a LoadFailedTask, because both tasks change views.
 */
package com.brirenix.astrology.ui.activity;

import com.brirenix.astrology.model.bean.SrvBoardArticle;
import com.brirenix.astrology.model.loader.ArticleLoader;

class BoardNewsCallback implements ArticleLoader.ArticleCallback {
    final BoardNewsActivity activity;

    BoardNewsCallback(BoardNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SrvBoardArticle article) {
        activity.runOnUiThread(new ArticleLoadedTask(this, article));
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new LoadFailedTask(this));
    }
}
