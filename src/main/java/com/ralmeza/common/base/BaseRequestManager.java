/*
 * Every subclass instance adds requests to one static Volley RequestQueue. The queue is created on
 * first use, with a disk cache in a volley folder under the app cache directory, and started at
 * once.
 */
package com.ralmeza.common.base;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ralmeza.common.app.AppContext;

import java.io.File;

/**
 * 网络请求管理基类，所有子类共用一个请求队列
 */
public class BaseRequestManager {

    private static RequestQueue queue;

    @SuppressWarnings("unchecked")
    protected void addRequest(Request request) {
        // The class lock stops two threads from each creating and starting a queue; adding runs
        // outside the lock.
        synchronized (BaseRequestManager.class) {
            if (queue == null) {
                File cacheDir = new File(AppContext.getInstance().getContext().getCacheDir(), "volley");
                queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
                queue.start();
            }
        }
        queue.add(request);
    }
}
