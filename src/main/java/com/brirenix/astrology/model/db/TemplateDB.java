package com.brirenix.astrology.model.db;

import org.litepal.crud.DataSupport;

/**
 * Cached template response (json) of one type (0 template, 1 bd_template), stamped with the server ts.
 */
public class TemplateDB extends DataSupport {
    private int type;
    private long ts;
    private String json;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
