/*
 * Handles a tap on one news row. It opens NewsDetailActivity with the article's id under
 * "articleId", started from the adapter's context, and then records a "news_read" stats event.
 * Each bound row gets its own listener holding the adapter and its article.
 */
package com.brirenix.astrology.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brirenix.astrology.model.db.NewsListArticle;
import com.brirenix.astrology.ui.activity.NewsDetailActivity;
import com.ralmeza.common.stats.EventStats;

class NewsArticleClickListener implements View.OnClickListener {

    final NewsListAdapter adapter;
    final NewsListArticle article;

    NewsArticleClickListener(NewsListAdapter adapter, NewsListArticle article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View itemView) {
        // The context is read from the adapter's package-private field at tap time.
        Intent intent = new Intent(adapter.context, NewsDetailActivity.class);
        intent.putExtra("articleId", article.getAid());
        adapter.context.startActivity(intent);
        EventStats.onEvent(adapter.context, "news_read");
    }
}
