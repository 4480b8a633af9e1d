/*
 * Resolves string resources through the app-wide context held by AppContext.
 */
package com.ralmeza.common;

import com.ralmeza.common.app.AppContext;

/**
 * 获取文本资源
 */

public class CommonStrings {

    /**
     * 根据string id，获取string值
     */
    private static String getStringById(int id) {
        // AppContext.setContext must have run first; otherwise getContext returns null and this
        // call throws.
        return AppContext.getInstance().getContext().getString(id);
    }

    /**
     * 获取版本更新的地址
     */
    public static String getUpdateUrl() {
        return getStringById(ResourceIds.StringIds.build_update_url);
    }


}
