/*
 * Keeps process-wide app state in one lazily created instance. It holds the Android context with a
 * CommonConfig built from it, plus version name, package info and channel. It also holds a
 * registered callback, event listener and activity class. Other code reaches it through
 * getInstance; CommonStrings, for example, reads the context from it, so setContext has to run
 * before such lookups.
 */
package com.ralmeza.common.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralmeza.common.event.OnCommonEventListener;

public class AppContext {


    private Context context;
    private CommonConfig config;
    private static AppContext instance;
    private Callback callback;
    private OnCommonEventListener listener;
    private boolean debug;

    private String versionName;
    private PackageInfo packageInfo;
    private Class<?> activityClass;

    private String channel;



    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public void setListener(OnCommonEventListener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AppContext() {}

    /**
     * Each call replaces the stored context and builds a new CommonConfig for it.
     */
    public void setContext(Context context) {
        this.context = context;
        config = new CommonConfig(this.context);
    }


    public Context getContext() {
        return context;
    }


    public boolean isDebug() {
        return debug;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Synchronized so that two first calls on different threads cannot both see null and create
     * separate instances.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }



}
