/*
 * Holds one parsed fortune reply: a result code, a timestamp and a LuckInfo for each of five
 * periods (today, tomorrow, week, month and year). FortuneLoader fills it from JSON, either from a
 * fresh server reply or from the copy cached in the database. FortuneSuccessListener caches a
 * reply only when all five periods are non-null.
 */
package com.brirenix.astrology.model.bean;

public class FortuneView {
    private int rescode;
    private long ts;
    private LuckInfo today;
    private LuckInfo tomorrow;
    private LuckInfo week;
    private LuckInfo month;
    private LuckInfo year;

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public LuckInfo getToday() {
        return today;
    }

    public void setToday(LuckInfo today) {
        this.today = today;
    }

    public LuckInfo getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(LuckInfo tomorrow) {
        this.tomorrow = tomorrow;
    }

    public LuckInfo getWeek() {
        return week;
    }

    public void setWeek(LuckInfo week) {
        this.week = week;
    }

    public LuckInfo getMonth() {
        return month;
    }

    public void setMonth(LuckInfo month) {
        this.month = month;
    }

    public LuckInfo getYear() {
        return year;
    }

    public void setYear(LuckInfo year) {
        this.year = year;
    }
}
