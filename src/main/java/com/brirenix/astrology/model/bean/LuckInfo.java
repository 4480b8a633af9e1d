/*
 * Plain holder of one period's fortune: a date label, a comment, a list of category remarks, and
 * texts for career, love, money, health, business, match, beware, colour and number. Every field
 * except remarks is a String, so values arrive as text with no parsing. Serializing it writes the
 * remarks too, so that list and each FortuneRemark in it have to be Serializable as well.
 */
package com.brirenix.astrology.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fastjson bean for one period of a fortune; passed to LuckDetailFragment as a Serializable.
 */
public class LuckInfo implements Serializable {
    /**
     * Label of the period as the server sends it; nothing here parses it as a date.
     */
    private String date;
    private String comment;
    /**
     * Null, not an empty list, when the response has no remarks.
     */
    private List<FortuneRemark> remarks;
    private String summary;
    private String career;
    private String love;
    private String money;
    private String color;
    private String health;
    /**
     * Text rather than an int, so a non-numeric value parses without error.
     */
    private String number;
    private String business;
    /**
     * Kept as raw text; nothing here splits it.
     */
    private String match;
    private String beware;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<FortuneRemark> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<FortuneRemark> remarks) {
        this.remarks = remarks;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getBeware() {
        return beware;
    }

    public void setBeware(String beware) {
        this.beware = beware;
    }
}
