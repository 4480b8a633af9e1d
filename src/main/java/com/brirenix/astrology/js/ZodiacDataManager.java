package com.brirenix.astrology.js;

import android.os.Handler;
import android.os.Looper;

import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.model.bean.ZodiacAnalysisBean;

import de.greenrobot.event.EventBus;

/**
 * Runs the server's chart script in a hidden RalmezaWebView. The script reads the inputs and
 * reports its result through the "xp" interface; the result is posted as a ZodiacAnalysisBean.
 */
public class ZodiacDataManager {

    /**
     * Holds the page and its bridge alive until the script reports its result.
     */
    static RalmezaWebView webView;

    public static void requestZodiacData(String name, String province, String city, long time, String gender) {
        String script = XpJsManager.getXpScript();
        if (StringUtil.isEmpty(script)) {
            // No script downloaded yet. Posted later, not at once: BoardFragment shows its loading
            // dialog only after this call returns, and the failure event must close it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new ZodiacAnalysisBean());
                }
            });
            return;
        }
        webView = new RalmezaWebView(MyApplication.getContext());
        webView.addJavascriptInterface(new ZodiacJsInterface(name, province, city, time, gender), "xp");
        // getXpScript has already turned the script into a javascript: URL (ScriptProcessor).
        webView.loadUrl(script);
    }
}
