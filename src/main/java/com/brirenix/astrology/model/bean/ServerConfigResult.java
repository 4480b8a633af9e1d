/*
 * Carries a server configuration reply: a result code, a timestamp and a GlobalConfig object, each
 * with a plain getter and setter and no checks.
 */
package com.brirenix.astrology.model.bean;

public class ServerConfigResult {
    private int rescode;
    private long ts;
    private GlobalConfig globalConfigs;

    public int getRescode() {
        return rescode;
    }

    public long getTs() {
        return ts;
    }

    public GlobalConfig getGlobalConfigs() {
        return globalConfigs;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setGlobalConfigs(GlobalConfig globalConfigs) {
        this.globalConfigs = globalConfigs;
    }
}
