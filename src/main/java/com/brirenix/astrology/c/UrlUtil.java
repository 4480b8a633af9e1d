package com.brirenix.astrology.c;

import java.net.URLEncoder;

public class UrlUtil {
    public static String encode(String url){
        try {
            url = URLEncoder.encode(url,"utf-8");
        } catch (Exception e) {
        }
        return url;
    }
}
