package com.brirenix.astrology.model.db;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * A news list article; fastjson fills it and the first page of each tag is cached by tag.
 */
public class NewsListArticle extends DataSupport {
    private int aid;
    private String title;
    private String thumb;
    private String source;
    private int commentCount;
    private long publishTime;
    private String tag;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Replaces the cached rows of tag with articles, in one transaction, so that a read of the tag's
     * cache sees it whole, as it was before or after.
     */
    public static void saveNewCacheArticles(List<NewsListArticle> articles, String tag) {
        SQLiteDatabase db = LitePal.getDatabase();
        db.beginTransaction();
        try {
            DataSupport.deleteAll(NewsListArticle.class, "tag=?", tag);
            for (NewsListArticle article : articles) {
                article.setTag(tag);
                article.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
