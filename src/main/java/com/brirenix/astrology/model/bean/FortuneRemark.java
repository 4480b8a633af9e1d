/*
 * Plain holder of a remark's category, display label and text. It is Serializable because
 * LuckInfo, which is serialized, keeps a list of these.
 */
package com.brirenix.astrology.model.bean;

import java.io.Serializable;

/**
 * Fastjson bean for one remark of a fortune; category picks its icon.
 */
public class FortuneRemark implements Serializable {
    private String category;
    private String display;
    /**
     * Null when the response omits it; callers reading it get no default.
     */
    private String remark;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
