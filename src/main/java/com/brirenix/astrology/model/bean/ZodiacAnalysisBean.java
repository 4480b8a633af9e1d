package com.brirenix.astrology.model.bean;

import org.litepal.crud.DataSupport;

/**
 * Result of the chart analysis: the sign names of sun, moon and ascendant and the reading text.
 */
public class ZodiacAnalysisBean extends DataSupport {
    private String sun;
    private String moon;
    private String asc;
    private String detail;

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public String getMoon() {
        return moon;
    }

    public void setMoon(String moon) {
        this.moon = moon;
    }

    public String getAsc() {
        return asc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
