package com.brirenix.astrology.c;

public class ScriptProcessor {

    /**
     * Makes the chart script (read without its line breaks, so it must not hold // comments) a
     * javascript: URL. The WebView percent-decodes such a URL before running it, so "%" is escaped.
     */
    public static String process(String script) {
        return "javascript:" + script.replace("%", "%25");
    }
}
