/*
 * Wraps the app's default SharedPreferences in static calls. Each call fetches the store again
 * through MyApplication.getContext, so none of them works before the application's onCreate has
 * run. Each write opens its own editor for a single key.
 */
package com.brirenix.astrology.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Default shared preferences of the app. putLong and putBoolean write at once (commit);
 * applyString, applyLong, applyInt and applyBoolean write in the background (apply).
 */
public class PreferenceStore {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        // commit writes to disk on the calling thread and returns whether it succeeded; that
        // result is dropped.
        prefs().edit().putLong(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void applyString(String key, String value) {
        // apply updates the in-memory values at once, so a getString right after sees the new
        // value before the disk write ends.
        prefs().edit().putString(key, value).apply();
    }

    public static void applyLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void applyInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void applyBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
