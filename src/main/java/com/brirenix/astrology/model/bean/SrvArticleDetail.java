/*
 * Pairs a result code with the article of a detail response.
 */
package com.brirenix.astrology.model.bean;

/**
 * Fastjson bean for the news detail response.
 */
public class SrvArticleDetail {
    /**
     * Defaults to 0 when the response lacks it.
     */
    private int rescode;
    /**
     * Null if absent.
     */
    private StarNewsDetail article;

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public StarNewsDetail getArticle() {
        return article;
    }

    public void setArticle(StarNewsDetail article) {
        this.article = article;
    }
}
