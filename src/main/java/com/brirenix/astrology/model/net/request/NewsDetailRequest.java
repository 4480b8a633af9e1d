/*
 * Loads one article's detail by id. Once the request completes, it posts a single SrvArticleDetail
 * on the default EventBus. It falls back to a fresh empty instance when the reply can't be parsed,
 * parses to null, or the request fails.
 */
package com.brirenix.astrology.model.net.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.model.bean.SrvArticleDetail;
import com.brirenix.astrology.api.ApiConfig;
import com.ralmeza.common.net.ApiRequest;

import de.greenrobot.event.EventBus;

public class NewsDetailRequest {

	public static void request(int aid) {
		String requestUrl = ApiConfig.getBaseUrl() + "/api/article/detail?aid=" + aid;
		ApiRequest request = new ApiRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				SrvArticleDetail detail = null;
				try {
					detail = JSON.parseObject(response, SrvArticleDetail.class);
				} catch (Exception e) {
				}

				if (detail == null) {
					detail = new SrvArticleDetail();
				}
				EventBus.getDefault().post(detail);

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Posting here too means a subscriber waiting for the detail is answered even on a
				// network error.
				EventBus.getDefault().post(new SrvArticleDetail());
			}
		});
		MyApplication.getInstance().getRequestQueue().add(request);
	}
}
