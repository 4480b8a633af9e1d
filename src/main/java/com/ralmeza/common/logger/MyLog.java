/*
 * Writes every message at the debug level of Android's log under the given tag.
 */
package com.ralmeza.common.logger;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
