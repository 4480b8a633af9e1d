/*
 * Passes the URL and callbacks to Volley's three-argument StringRequest, which issues a GET; the
 * raw Listener type is why the unchecked warning is suppressed.
 */
package com.ralmeza.common.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * GET字符串请求
 */
public class CommonStringRequest extends StringRequest {

    @SuppressWarnings("unchecked")
    public CommonStringRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }
}
