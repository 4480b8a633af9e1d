package com.brirenix.astrology.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.brirenix.astrology.update.UpdateManager;
import com.ralmeza.common.app.AppContext;

import org.litepal.LitePal;

import java.io.File;

public class MyApplication extends Application {

    private static MyApplication instance;

    private RequestQueue requestQueue;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // CustomSpecialHttpHeaderRequest reads the channel and package info for its headers.
        AppContext appContext = AppContext.getInstance();
        appContext.setContext(this);
        appContext.setChannel(UpdateManager.getChannel());
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appContext.setPackageInfo(info);
            appContext.setVersionName(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        LitePal.initialize(this);
    }

    /**
     * Made on first use; synchronized because SyncCustomHeadersRequest calls it from the
     * JavaScript bridge thread.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built like Volley.newRequestQueue, whose pre-API-9 branch needs the Apache HTTP classes.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
