/*
 * Plain holder of a comment: its id, author name, avatar, like count and text, filled through
 * setters.
 */
package com.brirenix.astrology.model.bean;

/**
 * Fastjson bean for one news comment.
 */
public class StarNewsComment {
    /**
     * Primitive ints, here and in likeCount, read as 0 when the response omits them.
     */
    private int id;
    private String userName;
    /**
     * Kept as the string received; nothing here loads or checks it.
     */
    private String avatar;
    private int likeCount;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
