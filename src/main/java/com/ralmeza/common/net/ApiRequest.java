/*
 * Adds nothing to CommonStringRequest: the URL and both listeners pass straight through to a GET
 * that returns a string.
 */
package com.ralmeza.common.net;

import com.android.volley.Response;
import com.ralmeza.common.request.CommonStringRequest;

/**
 * 接口请求（GET，返回字符串）
 */
public class ApiRequest extends CommonStringRequest {

    public ApiRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }
}
