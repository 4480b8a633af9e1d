/*
 * Holds the context passed in by AppContext.setContext; the last width, height and density fields
 * start at -1.
 */
package com.ralmeza.common.app;

import android.content.Context;

public class CommonConfig {
    private Context context;
    private int lastWidth = -1;
    private int lastHeight = -1;
    private int lastDensity = -1;



    public CommonConfig(Context context) {
        this.context = context;
    }

}
