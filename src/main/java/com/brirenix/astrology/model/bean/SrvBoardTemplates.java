package com.brirenix.astrology.model.bean;

import java.util.List;

/**
 * Fastjson bean for the template response; ts stamps the cached copy.
 */
public class SrvBoardTemplates {
    private long ts;
    private List<BoardTemplate> templates;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public List<BoardTemplate> getTemplates() {
        return templates;
    }

    public void setTemplates(List<BoardTemplate> templates) {
        this.templates = templates;
    }
}
