package com.brirenix.astrology.js;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.astrology.app.MyApplication;

import java.util.HashMap;

public class SyncCustomHeadersRequest {

    private final int TIME_OUT_MILLIS = 10 * 1000;

    int mPassTime = 0;

    volatile boolean hasError = false;
    /**
     * 请求返回结果
     */
    volatile String mResult;

    public String request(String url, HashMap headers) {
        CustomSpecialHttpHeaderRequest request = new CustomSpecialHttpHeaderRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mResult = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hasError = true;
            }
        });
        request.setSpecialHeaders(headers);
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        if (requestQueue != null) {
            requestQueue.add(request);
            //使用与javascript的xmlhttprequest同步的方法。是不能在UI线程里面执行的
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mResult == null && !hasError && mPassTime <= TIME_OUT_MILLIS) {
                        try {
                            Thread.sleep(50);
                            mPassTime += 50;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return mResult;
        } else {
            return null;
        }
    }


}
