package com.brirenix.astrology.model.db;

import org.litepal.crud.DataSupport;

/**
 * Cached fortune response (json) of one sign, stamped with the server ts.
 */
public class LuckInfoDB extends DataSupport {
    private int sign;
    private long ts;
    private String json;

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
