package com.brirenix.astrology.js;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralmeza.common.app.AppContext;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于 自定义的http请求
 *
 */
public class CustomSpecialHttpHeaderRequest extends StringRequest {
    private static final String TAG = "CustomSpecialHttpHeaderRequest";

    public static final String VERSION_CODE_HEADER = "vc";

    public static final String VERSION_NAME_HEADER = "vn";

    public static final String CHANNEL_HEADER = "ch";

    private HashMap specialHeaders;

    public CustomSpecialHttpHeaderRequest(String url, Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }


    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(VERSION_CODE_HEADER, "a_" + AppContext.getInstance().getPackageInfo().versionCode);
        headers.put(VERSION_NAME_HEADER, "a_" + AppContext.getInstance().getPackageInfo().versionName);
        headers.put(CHANNEL_HEADER, AppContext.getInstance().getChannel());
        if (specialHeaders != null) {
            headers.putAll(specialHeaders);
        }
        return headers;
    }

    public void setSpecialHeaders(HashMap map) {
        specialHeaders = map;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        //要指定编码。不然中文会乱码
        String parsed;
        try {
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
