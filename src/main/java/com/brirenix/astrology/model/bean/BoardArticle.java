/*
 * Plain holder of an article's fields, filled through its setters; StarNewsDetail inherits every
 * field and SrvBoardArticle wraps one.
 */
package com.brirenix.astrology.model.bean;

/**
 * Fastjson bean for an article: title, HTML content, publish time in millis and poster url.
 */
public class BoardArticle {
    private String title;
    private String content;
    /**
     * Primitive, so a response without it leaves 0 rather than null.
     */
    private long publishTime;
    /**
     * Stays null when the response has no poster.
     */
    private String poster;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
