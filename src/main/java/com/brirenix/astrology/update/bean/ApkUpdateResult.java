/*
 * Plain holder of a version check answer: the code and name of the offered build, its description
 * and where to download it.
 */
package com.brirenix.astrology.update.bean;

/**
 * Fastjson bean for the version check response.
 */
public class ApkUpdateResult {
    /**
     * Primitive, so a response without it reads as 0.
     */
    private int versionCode;
    private String versionName;
    private String description;
    /**
     * Null when the response has no download link.
     */
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
