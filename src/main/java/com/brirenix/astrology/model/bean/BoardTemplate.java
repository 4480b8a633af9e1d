/*
 * Plain holder of one template's category, display text and URL template, filled through its
 * setters.
 */
package com.brirenix.astrology.model.bean;

/**
 * Fastjson bean for a reading template; urlTemplate may hold {sun}, {moon} and {arc}.
 */
public class BoardTemplate {
    /**
     * Any value missing from the response stays null.
     */
    private String category;
    private String display;
    /**
     * Kept as received; nothing here replaces the placeholders.
     */
    private String urlTemplate;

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

    public String getUrlTemplate() {
        return urlTemplate;
    }

    public void setUrlTemplate(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }
}
