package com.brirenix.astrology.c;

public class ScriptProcessor {

    /**
     * Makes the chart script a javascript: URL. The WebView percent-decodes such a URL before
     * running it, so "%" is escaped, and drops raw line breaks from it, so they are escaped too and
     * a // comment ends at its line.
     */
    public static String process(String script) {
        return "javascript:" + script.replace("%", "%25").replace("\n", "%0A");
    }
}
