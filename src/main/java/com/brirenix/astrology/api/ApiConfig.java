package com.brirenix.astrology.api;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.MyApplication;

public class ApiConfig {

    /**
     * The server address, without a trailing slash; paths such as "/api/..." are appended to it.
     */
    public static String getBaseUrl() {
        return MyApplication.getContext().getString(R.string.api_base_url);
    }
}
