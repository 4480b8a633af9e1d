/*
 * Pairs a result code with the comments list of a response.
 */
package com.brirenix.astrology.model.bean;

import java.util.List;

/**
 * Fastjson bean for one page of news comments.
 */
public class SrvArticleComments {
    /**
     * Primitive, so a response without rescode reads as 0.
     */
    private int rescode;
    /**
     * Null when absent.
     */
    private List<StarNewsComment> comments;

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public List<StarNewsComment> getComments() {
        return comments;
    }

    public void setComments(List<StarNewsComment> comments) {
        this.comments = comments;
    }
}
