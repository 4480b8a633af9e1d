/*
 * Pairs a result code with the article found under the xarticle key.
 */
package com.brirenix.astrology.model.bean;

/**
 * Fastjson bean for the board article response.
 */
public class SrvBoardArticle {
    private int rescode;
    /**
     * Its setter name ties it to the xarticle key, so renaming it stops the article from being
     * filled.
     */
    private BoardArticle xarticle;

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public BoardArticle getXarticle() {
        return xarticle;
    }

    public void setXarticle(BoardArticle xarticle) {
        this.xarticle = xarticle;
    }
}
