/*
 * Runs on the UI thread once BoardNewsCallback.onSuccess posts it. It shows the scroll view in
 * place of the error view, stores the article's inner BoardArticle on the activity and binds it,
 * clears isLoading, and dismisses the loading dialog if the activity is still alive.
 */
package com.brirenix.astrology.ui.activity;

import android.view.View;

import com.brirenix.astrology.model.bean.SrvBoardArticle;

class ArticleLoadedTask implements Runnable {
    final BoardNewsCallback callback;
    final SrvBoardArticle article;

    ArticleLoadedTask(BoardNewsCallback callback, SrvBoardArticle article) {
        this.callback = callback;
        this.article = article;
    }

    @Override
    public void run() {
        callback.activity.scrollView.setVisibility(View.VISIBLE);
        callback.activity.errorView.setVisibility(View.GONE);

        callback.activity.article = article.getXarticle();
        callback.activity.bindArticle();
        callback.activity.isLoading = false;
        if (callback.activity.loadingDialog.isShowing() && !callback.activity.isFinishing()) {
            callback.activity.loadingDialog.dismiss();
        }
    }

}
