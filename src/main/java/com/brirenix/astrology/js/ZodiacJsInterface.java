package com.brirenix.astrology.js;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.model.bean.ZodiacAnalysisBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The "xp" object the chart script sees. Its methods run on the WebView's bridge thread.
 */
public class ZodiacJsInterface {

    private final String params;

    ZodiacJsInterface(String name, String province, String city, long time, String gender) {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("province", province);
        json.put("city", city);
        json.put("time", time);
        json.put("gender", gender);
        params = json.toJSONString();
    }

    /**
     * The inputs as JSON: name, province, city, time (birth millis) and gender ("male"/"female").
     */
    @JavascriptInterface
    public String getParams() {
        return params;
    }

    /**
     * A blocking GET with the app's headers plus the given ones (a JSON object); the body, or
     * null on error or timeout.
     */
    @JavascriptInterface
    public String request(String url, String headersJson) {
        HashMap headers = null;
        try {
            headers = JSON.parseObject(headersJson, HashMap.class);
        } catch (Exception e) {
        }
        return new SyncCustomHeadersRequest().request(url, headers);
    }

    /**
     * Takes the script's result JSON (sun, moon, asc, detail). An unparsable one becomes an empty
     * bean, which BoardFragment reports as a failure.
     */
    @JavascriptInterface
    public void onResult(String json) {
        ZodiacAnalysisBean bean = null;
        try {
            bean = JSON.parseObject(json, ZodiacAnalysisBean.class);
        } catch (Exception e) {
        }
        if (bean == null) {
            bean = new ZodiacAnalysisBean();
        }
        // Only a result BoardFragment accepts replaces the saved detail, so it stays in step with
        // the saved signs.
        if (bean.getAsc() != null) {
            PreferenceStore.applyString("zodiac_analysis_detail", bean.getDetail());
        }
        ZodiacDataManager.webView = null;
        // Sticky, so a BoardFragment paused meanwhile gets it when it resumes.
        EventBus.getDefault().postSticky(bean);
    }
}
