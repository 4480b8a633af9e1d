/*
 * Fetches one page of an article's comments. Once the request completes, it posts a single
 * SrvArticleComments on the default EventBus. That object is the parsed reply, or a fresh empty
 * instance when parsing throws, parsing yields null, or the request fails. A subscriber therefore
 * always hears back, but it cannot tell an empty page from a failure.
 */
package com.brirenix.astrology.model.net.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.model.bean.SrvArticleComments;
import com.brirenix.astrology.api.ApiConfig;
import com.ralmeza.common.net.ApiRequest;

import de.greenrobot.event.EventBus;

public class NewsCommentRequest {

	/**
	 * offset is the id of the last comment already held, 0 for the first page.
	 */
	public static void request(int aid, int offset, int count) {
		String requestUrl = ApiConfig.getBaseUrl() + "/api/article/comments?aid="
				+ aid + "&offset=" + offset + "&count=" + count;
		ApiRequest request = new ApiRequest(requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				SrvArticleComments comments = null;
				try {
					// Any parse exception is swallowed here and falls through to the empty-object
					// fallback below.
					comments = JSON.parseObject(response, SrvArticleComments.class);
				} catch (Exception e) {
				}

				if (comments == null) {
					comments = new SrvArticleComments();
				}
				EventBus.getDefault().post(comments);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The error path posts an empty instance just as a failed parse does, so a waiting
				// subscriber is answered in every outcome.
				EventBus.getDefault().post(new SrvArticleComments());
			}
		});
		MyApplication.getInstance().getRequestQueue().add(request);
	}
}
