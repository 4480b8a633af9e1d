package com.brirenix.astrology.model.bean;

import java.util.List;

/**
 * Fastjson bean for the server's global config: the news tags and the chart script url.
 */
public class GlobalConfig {
    private List<String> tags;
    private String xp_tpl;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getXp_tpl() {
        return xp_tpl;
    }

    public void setXp_tpl(String xp_tpl) {
        this.xp_tpl = xp_tpl;
    }
}
