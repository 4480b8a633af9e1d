package com.brirenix.astrology.model.bean;

import com.brirenix.astrology.model.db.NewsListArticle;

import java.util.List;

/**
 * One page of news for a tag: offset 0 is a first page, any other offset a later one.
 */
public class NewsListBean {
    private String tag;
    private int offset;
    private List<NewsListArticle> articles;
    private Long minTime;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public List<NewsListArticle> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsListArticle> articles) {
        this.articles = articles;
    }

    public Long getMinTime() {
        return minTime;
    }

    public void setMinTime(Long minTime) {
        this.minTime = minTime;
    }
}
